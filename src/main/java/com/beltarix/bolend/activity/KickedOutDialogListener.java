/*
 * Dialog button on MainTabs that ends the session: it clears login state and the loggedInElsewhere
 * flag, finishes every tracked activity and opens LoginActivity with the stored account as the
 * mobile extra.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.common.AccountUtils;

class KickedOutDialogListener implements DialogInterface.OnClickListener {

	final MainTabs activity;

	KickedOutDialogListener(MainTabs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AccountUtils.clearLoginState(activity);
		((BaseApplication) activity.getApplication()).loggedInElsewhere = false;
		// Same teardown order as ForgetGestureClickListener.relogin.
		ActivityStack.getInstance().finishAllActivities();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("mobile", AccountUtils.getAccount(activity));
		activity.startActivity(intent);
		activity.finish();
	}
}
