package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class RegisterVerifyTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BaseActivity activity;
	final String mobile;
	final String code;

	RegisterVerifyTask(BaseActivity activity, String mobile, String code) {
		this.activity = activity;
		this.mobile = mobile;
		this.code = code;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// false without an exception ends quietly, with only the dialog hidden.
			return ServerApi.verifyRegisterCode(activity, mobile, code);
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
			// Only a verified code leads on to the password page, which gets the mobile.
			RegisterService.onCaptchaVerified(activity, mobile);
		}
	}
}
