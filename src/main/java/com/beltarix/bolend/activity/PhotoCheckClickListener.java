/*
 * Dismisses the dialog, then closes the activity with a transition when the user's image status is
 * 1 or 2. For any other status it opens CheckStepPhotoCheckActivity, finishes the current activity
 * and applies the forward transition.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import com.beltarix.bolend.base.ViewInjector;

class PhotoCheckClickListener implements DialogInterface.OnClickListener {

	final IdentityVerifyTask owner;

	PhotoCheckClickListener(IdentityVerifyTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.userInfo.getImgStatus() == 2
				|| owner.userInfo.getImgStatus() == 1) {
			ViewInjector.finishWithTransition(owner.activity.getBaseActivity());
		} else {
			owner.activity.startActivity(CheckStepPhotoCheckActivity.class);
			owner.activity.finish();
			ViewInjector.applyForwardTransition(owner.activity
					.getBaseActivity());
		}
	}

}
