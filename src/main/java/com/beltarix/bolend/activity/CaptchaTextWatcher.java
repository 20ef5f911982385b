package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CaptchaTextWatcher implements TextWatcher {

    final GetPasswordCaptchaActivity activity;

    CaptchaTextWatcher(GetPasswordCaptchaActivity act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
