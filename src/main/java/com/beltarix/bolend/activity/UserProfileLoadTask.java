package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class UserProfileLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserInfoActivity activity;

	UserProfileLoadTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.userInfo = ServerApi.getUserProfile(activity.getBaseActivity(), 0L, 0);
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
	protected void onPostExecute(Boolean loaded) {
		activity.hideProgressDialog();
		// Runs after every onResume load, so the page is redrawn each time it comes to the front.
		if (loaded) {
			activity.showUserInfo();
		}
	}
}
