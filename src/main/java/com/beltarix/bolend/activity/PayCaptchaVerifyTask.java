package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 校验找回支付密码的验证码，通过后重设支付密码（不带旧密码） */
class PayCaptchaVerifyTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final VerifyResetPayPasswordMsgActivity activity;
	final String mobile;

	PayCaptchaVerifyTask(VerifyResetPayPasswordMsgActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The captcha is read from the activity when the task runs, not when it is created.
			return ServerApi.verifyPayPasswordCode(activity, mobile, activity.captcha);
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
	protected void onPostExecute(Boolean verified) {
		activity.hideProgressDialog();
		// On false the user stays here to try again; on success this page closes before the reset
		// page opens.
		if (verified) {
			activity.startActivity(ResetPayPasswordActivity.class);
			activity.finish();
		}
	}
}
