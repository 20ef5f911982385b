/*
 * Handles taps on the registration agreement checkbox, keeping the checkbox image and the next
 * button in step with the activity's protocolState flag, which it flips between 0 and 1.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.R;

class AgreeProtocolClickListener implements View.OnClickListener {

	final RegisterIndexActivity activity;

	AgreeProtocolClickListener(RegisterIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.protocolState = activity.protocolState == 1 ? 0 : 1;
		boolean agreed = activity.protocolState == 1;
		activity.agreeCheckbox.setImageResource(agreed ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
		// Uses the same rule as PhoneTextWatcher: both a non-empty phone and agreement are needed.
		activity.nextButton.setEnabled(agreed && activity.phoneInput.length() > 0);
	}
}
