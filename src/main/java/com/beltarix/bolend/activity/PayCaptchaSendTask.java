package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

/** 发送找回支付密码的短信验证码 */
class PayCaptchaSendTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final VerifyResetPayPasswordMsgActivity activity;
	final String mobile;

	PayCaptchaSendTask(VerifyResetPayPasswordMsgActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The server's Boolean is returned as is; an ApiException also gives false.
			return ServerApi.sendPayPasswordCode(activity, mobile);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	/**
	 * Runs for both outcomes; false re-enables the button so the user can ask again.
	 */
	@Override
	protected void onPostExecute(Boolean sent) {
		if (sent) {
			activity.showMessage("验证码已发送,请稍候...");
			// The send time is saved under "3" before the countdown starts.
			AccountUtils.saveTime(activity, System.currentTimeMillis(), "3");
			activity.countDownTimer.start();
		} else {
			activity.getCaptchaButton.setText("重新获取验证码");
			activity.getCaptchaButton.setClickable(true);
			activity.getCaptchaButton.setEnabled(true);
			activity.getCaptchaButton.getBackground().setAlpha(255);
		}
	}
}
