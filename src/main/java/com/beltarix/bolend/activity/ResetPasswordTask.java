package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.PasswordEncryptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class ResetPasswordTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final ResetPasswordActivity activity;
	final String newPassword;

	ResetPasswordTask(ResetPasswordActivity activity, String newPassword) {
		this.activity = activity;
		this.newPassword = newPassword;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return ServerApi.resetLoginPassword(activity, activity.mobileNumber,
					PasswordEncryptor.encrypt(newPassword));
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
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("mobile", activity.mobileNumber);
			map.put("msg", "密码已重置，请使用新密码登录");
			// Every activity on the stack is finished before login opens, so back cannot return to
			// the reset flow. The mobile number and a notice are passed along.
			ActivityStack.getInstance().finishAllActivities();
			activity.startActivity(LoginActivity.class, map);
			activity.finish();
		}
	}
}
