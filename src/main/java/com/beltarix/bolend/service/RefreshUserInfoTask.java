/*
 * Checks the education data with the server, then reloads the profile and copies its degree and
 * school into the given UserInfo. Errors from either call are published to handleError, and a
 * failure in the first call returns false before the reload. onRefreshResult only hides the
 * progress dialog, so the Boolean result does not change what happens next.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class RefreshUserInfoTask extends AsyncTaskBase {

	final BaseActivity activity;
	final UserInfo userInfo;

	RefreshUserInfoTask(final BaseActivity activity, final UserInfo userInfo) {
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	protected void onPostExecute(Object result) {
		onRefreshResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return refreshUserInfo((String[]) params);
	}

	/**
	 * success starts true, so a successful reload returns true whatever validateEducation
	 * returned. For example, a false validation followed by a good reload still yields true.
	 */
	protected Boolean refreshUserInfo(final String... params) {
		boolean success = true;
		boolean result;
		try {
			result = ServerApi.validateEducation(activity);
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			return false;
		}
		try {
			final UserInfo info = ServerApi.getUserProfile(activity, 0L, 0);
			// A null profile leaves userInfo unchanged.
			if (info != null) {
				userInfo.setDegree(info.getDegree());
				userInfo.setSchool(info.getSchool());
			}
		} catch (ApiException e) {
			// a failed profile refresh falls back to the validation result
			success = result;
			publishProgress(new ApiException[]{e});
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void onRefreshResult(final Boolean result) {
		activity.hideProgressDialog();
	}
}
