package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

class UserProfileLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserInfoActivity activity;
	UserInfo loaded;

	UserProfileLoadTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			loaded = ServerApi.getUserProfile(activity, 0L, 0);
			return loaded != null;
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
			activity.userInfo = loaded;
			activity.pageContentDao.putContent(activity.getPageName(), JsonUtils.toJson(loaded));
			activity.showUserInfo();
		}
	}
}
