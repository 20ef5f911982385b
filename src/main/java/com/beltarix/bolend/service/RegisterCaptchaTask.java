package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

final class RegisterCaptchaTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BaseActivity activity;
	final String mobile;

	RegisterCaptchaTask(BaseActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The server's Boolean decides; false without an exception shows no message.
			return ServerApi.sendRegisterCode(activity, mobile);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.showMessage("验证码已发送,请稍候...");
			// Stored per mobile so sendCaptcha refuses a resend within CAPTCHA_INTERVAL_MS; a
			// fresh send starts the full countdown.
			AccountUtils.saveTime(activity, System.currentTimeMillis(), RegisterService.timeKey(mobile));
			RegisterService.onCaptchaSent(activity, mobile, AccountUtils.CAPTCHA_INTERVAL_MS);
		}
	}
}
