/*
 * Gives the login password icon its active image while the field is focused or non-empty, the same
 * rule as MobileFocusListener with the password drawables.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	PasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean active = hasFocus || activity.passwordInput.length() > 0;
		activity.passwordIcon.setImageResource(active ? R.drawable.login_4 : R.drawable.login_2);
	}
}
