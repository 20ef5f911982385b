package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.common.AccountUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final UserSettingActivity activity;

	LogoutConfirmListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The helper is released once and nulled, so it cannot be released again.
		if (activity.dbHelper != null) {
			OpenHelperManager.releaseHelper();
			activity.dbHelper = null;
		}
		// Login state is cleared before all activities finish and the login page opens.
		AccountUtils.clearLoginState(activity);
		ActivityStack.getInstance().finishAllActivities();
		activity.startActivity(LoginActivity.class);
		activity.finish();
	}
}
