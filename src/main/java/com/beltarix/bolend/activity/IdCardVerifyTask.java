package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 核对身份证号后进入重设支付密码 */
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
			activity.showProgress(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean checked) {
		activity.hideProgressDialog();
		if (!checked) {
			return;
		}
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("oldPassword", "");
		activity.startActivity2(ResetPayPasswordActivity.class, map);
		activity.finish();
	}
}
