/*
 * Keeps a next button enabled only while a code input field holds text, checking again on each
 * text change.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class CaptchaTextWatcher implements TextWatcher {

    final TextView codeInput;
    final View nextButton;

    /**
     * Takes the field and button from a GetPasswordCaptchaActivity. They are read once here, so
     * the activity must have assigned them before this watcher is built.
     */
    CaptchaTextWatcher(GetPasswordCaptchaActivity act) {
        this(act.codeInput, act.nextButton);
    }

    CaptchaTextWatcher(TextView codeInput, View nextButton) {
        this.codeInput = codeInput;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
