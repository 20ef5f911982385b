package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

/** 保存选好的所在地区 */
class UserAddressSaveTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserInfoActivity activity;

	UserAddressSaveTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			ServerApi.updateUser(activity, activity.userInfo);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, errors)) {
			activity.showProgress(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		activity.hideProgressDialog();
		if (success) {
			activity.pageContentDao.putContent(activity.getPageName(), JsonUtils.toJson(activity.userInfo));
			activity.showUserInfo();
		}
	}
}
