/*
 * Keeps the registration next button enabled only while the phone field has text and protocolState
 * equals 1, re-checking on every text change.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

	final RegisterIndexActivity activity;

	PhoneTextWatcher(RegisterIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.nextButton.setEnabled(s.length() > 0 && activity.protocolState == 1);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
