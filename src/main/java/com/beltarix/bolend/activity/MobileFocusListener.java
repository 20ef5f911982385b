/*
 * Gives the login mobile icon its active image while the field is focused or holds text; only an
 * unfocused, empty field shows the idle image.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.R;

class MobileFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	MobileFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean active = hasFocus || activity.mobileInput.length() > 0;
		activity.mobileIcon.setImageResource(active ? R.drawable.login_3 : R.drawable.login_1);
	}
}
