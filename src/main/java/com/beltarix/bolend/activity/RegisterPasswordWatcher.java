package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPasswordWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterPasswordWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks both password fields, not just s. The button is enabled only when neither is
		// empty.
		activity.registerButton.setEnabled(activity.newPassword.length() > 0
				&& activity.checkPassword.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
