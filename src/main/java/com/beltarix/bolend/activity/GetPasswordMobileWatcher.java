/*
 * Enables GetPasswordIndexActivity's next button only while its mobile input holds text.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class GetPasswordMobileWatcher implements TextWatcher {

    final GetPasswordIndexActivity activity;

    GetPasswordMobileWatcher(GetPasswordIndexActivity act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reads the activity's mobileInput field rather than the s argument, so that field must be set
     * before the watcher fires. Any non-empty text, even spaces, enables the button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(activity.mobileInput.getText().toString())) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
