/*
 * After each edit of the login mobile field, sets the mobile icon by the same focus-or-text rule
 * as MobileFocusListener and enables login only when both mobile and password are non-empty.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.beltarix.bolend.R;

class MobileTextWatcher implements TextWatcher {

	final LoginActivity activity;

	MobileTextWatcher(LoginActivity activity) {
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
		boolean active = s.length() > 0 || activity.mobileInput.hasFocus();
		activity.mobileIcon.setImageResource(active ? R.drawable.login_3 : R.drawable.login_1);
		activity.loginButton.setEnabled(s.length() > 0 && activity.passwordInput.length() > 0);
	}
}
