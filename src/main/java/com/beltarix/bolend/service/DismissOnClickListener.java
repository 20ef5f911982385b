/*
 * A dialog button handler that only dismisses the dialog it belongs to.
 */
package com.beltarix.bolend.service;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
