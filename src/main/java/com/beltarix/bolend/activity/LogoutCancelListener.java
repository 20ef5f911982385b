/*
 * Dialog button on the user settings screen that only dismisses the dialog and changes no other
 * state.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final UserSettingActivity activity;

	LogoutCancelListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
