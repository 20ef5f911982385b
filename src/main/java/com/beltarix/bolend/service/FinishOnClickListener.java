/*
 * A dialog button handler used by UploadPhotoTask: it dismisses the dialog and then finishes the
 * activity held by the owning upload task.
 */
package com.beltarix.bolend.service;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final UploadPhotoTask owner;

	FinishOnClickListener(final UploadPhotoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		owner.activity.finish();
	}
}
