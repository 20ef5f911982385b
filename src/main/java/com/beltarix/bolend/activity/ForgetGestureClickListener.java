/*
 * Sends the user from the gesture unlock screen back to login with gesture data and login state
 * cleared; the tap handler calls relogin, and UnlockPatternListener calls it too after too many
 * wrong patterns.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.common.AccountUtils;

class ForgetGestureClickListener implements View.OnClickListener {

	final UnlockGesturePasswordActivity activity;

	ForgetGestureClickListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		relogin(activity);
	}

	/** 清除手势密码与登录状态，重新登录后再设置手势密码 */
	static void relogin(UnlockGesturePasswordActivity activity) {
		activity.pageContentDao.deleteByField("key", "gesture.key");
		activity.pageContentDao.putContent("gesturepwdforget", "1");
		AccountUtils.clearLoginState(activity);
		((BaseApplication) activity.getApplication()).needsGestureUnlock = false;
		// Every tracked activity is finished before LoginActivity starts, so none of the earlier
		// screens stay on the back stack.
		ActivityStack.getInstance().finishAllActivities();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("mobile", AccountUtils.getAccount(activity));
		activity.startActivity(intent);
		activity.finish();
	}
}
