/*
 * Routes the user the same way as PhotoCheckClickListener, but through IdentityVerifyResultTask's
 * owner. After the dialog is dismissed, an image status of 1 or 2 finishes the activity with a
 * transition. Any other status opens CheckStepPhotoCheckActivity, finishes the current activity
 * and applies the forward transition.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import com.beltarix.bolend.base.ViewInjector;

class StartPhotoCheckClickListener implements DialogInterface.OnClickListener {

	final IdentityVerifyResultTask owner;

	StartPhotoCheckClickListener(IdentityVerifyResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.owner.userInfo.getImgStatus() == 2
				|| owner.owner.userInfo.getImgStatus() == 1) {
			ViewInjector.finishWithTransition(owner.owner.activity
					.getBaseActivity());
		} else {
			owner.owner.activity
					.startActivity(CheckStepPhotoCheckActivity.class);
			owner.owner.activity.finish();
			ViewInjector.applyForwardTransition(owner.owner.activity
					.getBaseActivity());
		}
	}
}
