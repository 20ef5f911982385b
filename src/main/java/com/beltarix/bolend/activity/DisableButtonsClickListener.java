/*
 * Dismisses the dialog and disables the activity's validate and cancel buttons, reaching the
 * activity through the result task's owner. This listener is used for the result where no credit
 * limit is granted.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class DisableButtonsClickListener implements DialogInterface.OnClickListener {
	
	final IdentityVerifyResultTask owner;
	
	DisableButtonsClickListener(IdentityVerifyResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.activity.validateButton.setEnabled(false);
		owner.owner.activity.cancelButton.setEnabled(false);
	}
}
