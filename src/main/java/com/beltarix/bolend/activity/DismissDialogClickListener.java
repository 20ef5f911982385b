/*
 * Only dismisses the dialog. The LoanCheckTask it holds is not used in the click.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final LoanCheckTask owner;

	DismissDialogClickListener(LoanCheckTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
