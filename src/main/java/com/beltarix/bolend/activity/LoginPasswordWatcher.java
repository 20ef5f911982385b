package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.beltarix.bolend.R;

/**
 * The password icon lights while the field has text or focus; login is enabled only when both
 * mobile and password are non-empty.
 */
class LoginPasswordWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean active = s.length() > 0 || activity.passwordInput.hasFocus();
		activity.passwordIcon.setImageResource(active ? R.drawable.login_4 : R.drawable.login_2);
		activity.loginButton.setEnabled(s.length() > 0 && activity.mobileInput.length() > 0);
	}
}
