package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 核对身份证号后进入短信验证，再重设支付密码 */
class IdCardVerifyTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final VerifyIdCardNoActivity activity;
	final String idCardNo;

	IdCardVerifyTask(VerifyIdCardNoActivity activity, String idCardNo) {
		this.activity = activity;
		this.idCardNo = idCardNo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// A false result without an exception shows no message and just stays on the page.
			return ServerApi.checkIdCardNo(activity.getBaseActivity(), idCardNo);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean checked) {
		// After a published error, this runs too with false and only hides the dialog again.
		activity.hideProgressDialog();
		if (!checked) {
			return;
		}
		activity.startActivity(VerifyResetPayPasswordMsgActivity.class);
		// Finishing removes this step from the back stack once the ID is confirmed.
		activity.finish();
	}
}
