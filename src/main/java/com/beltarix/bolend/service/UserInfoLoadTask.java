/*
 * Fetches the user's profile in the background behind a progress dialog, then routes by ID card
 * status. Status 2 opens VerifyIdCardNoActivity; any other status shows a prompt and opens
 * UserValidateActivity. A failed fetch goes through publishError to showError, and onPostExecute
 * then only hides the dialog.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.UserValidateActivity;
import com.beltarix.bolend.activity.VerifyIdCardNoActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 忘记支付密码：实名认证过的用户核对身份证号，再通过短信验证码找回 */
final class UserInfoLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BaseActivity activity;
	UserInfo userInfo;

	UserInfoLoadTask(final ForgotPayPasswordClickListener listener) {
		// Only the listener's activity is kept; the listener itself is not stored.
		this.activity = listener.activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			userInfo = ServerApi.getUserProfile(activity, 0L, 0);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// The dialog is hidden on both outcomes, since showError hides it only on failure.
		activity.hideProgressDialog();
		if (!loaded) {
			return;
		}
		if (userInfo.getIdCardStatus() != 2) {
			activity.showMessage("请先进行实名认证");
			activity.startActivity(UserValidateActivity.class);
		} else {
			activity.startActivity(VerifyIdCardNoActivity.class);
		}
	}
}
