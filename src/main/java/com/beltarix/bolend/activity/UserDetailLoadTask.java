package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class UserDetailLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserDetailActivity activity;

	UserDetailLoadTask(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Uses the friend's id and the level taken from the intent.
			activity.userInfo = ServerApi.getUserProfile(activity, activity.friend.getFriendId(), activity.level);
			// A null profile counts as failure, but no error is published, so no message appears.
			return activity.userInfo != null;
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
	protected void applyResult(Boolean loaded) {
		activity.hideProgressDialog();
		if (loaded) {
			activity.showUserInfo();
		}
	}
}
