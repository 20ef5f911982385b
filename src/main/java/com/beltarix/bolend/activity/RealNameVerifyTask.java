package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class RealNameVerifyTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserValidateActivity activity;

	UserInfo userInfo;

	RealNameVerifyTask(UserValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Name and ID number are read from the activity's fields. The last argument is passed
			// as null.
			userInfo = ServerApi.validateUserInfo(activity.getBaseActivity(),
					activity.realName, activity.identityCardNo, null);
			return true;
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
	protected void onPostExecute(Boolean verified) {
		activity.hideProgressDialog();
		// A failed call was already reported through showError, so false just stops here.
		if (!verified) {
			return;
		}
		// A successful call alone is not enough. Only ID status 2 counts as verified, and only
		// then does the page close.
		if (userInfo.getIdCardStatus() == 2) {
			activity.showMessage("实名认证成功");
			ViewInjector.finishWithTransition(activity.getBaseActivity());
		} else {
			activity.showMessage("实名认证失败，请检查姓名和身份证号");
		}
	}
}
