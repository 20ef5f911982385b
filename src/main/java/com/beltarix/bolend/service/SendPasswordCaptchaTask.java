/*
 * Requests a captcha sign, then sends a forgot-password code to the mobile number, and opens the
 * captcha entry page with that number when the server reports success. Before navigating, the send
 * time is stored under a key made from "2" followed by the mobile number. Errors are published to
 * handleError, and a false result only hides the progress dialog.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.GetPasswordCaptchaActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SendPasswordCaptchaTask extends AsyncTaskBase {

	final String mobile;
	final BaseActivity activity;

	SendPasswordCaptchaTask(final BaseActivity activity, final String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	protected void onPostExecute(Object result) {
		onCaptchaSent((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendCaptcha((String[]) params);
	}

	/**
	 * The sign from the first call is needed for the second. If either call throws, result stays
	 * false, and a false return from the send call also stops navigation.
	 */
	protected Boolean sendCaptcha(final String... params) {
		Boolean result = false;
		try {
			final String sign = ServerApi.getCaptchaSign(activity);
			result = ServerApi.sendForgotPasswordCode(activity, mobile, sign);
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
		}
		return result;
	}

	/**
	 * Unlike the other tasks, this one hides the progress dialog only when the error is not an
	 * expired session.
	 */
	protected void handleError(final ApiException... exceptions) {
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.hideProgressDialog();
			if(!ViewInjector.isSessionExpired(activity, exceptions)) {
				activity.showMessage(exceptions[0].getMessage());
			}
		}
	}

	protected void onCaptchaSent(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.showMessage("验证码已发送,请稍候...");
			AccountUtils.saveTime(activity, System.currentTimeMillis(), "2" + mobile);
			final Map<String, Serializable> params = new HashMap<String, Serializable>();
			params.put("mobile", mobile);
			activity.startActivity(GetPasswordCaptchaActivity.class, params);
		}
	}
}
