/*
 * Saves the user's extended profile, then reloads the current profile into
 * UserActions.currentUser, and on success either opens the photo check step or just closes the
 * screen. Each ApiException is published as progress so that handleError can hide the dialog and
 * show its message, and the Boolean result drives navigateAfterCheck.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.CheckStepPhotoCheckActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class CheckPhotoStatusTask extends AsyncTaskBase {

	final BaseActivity activity;
	final UserExt user;

	CheckPhotoStatusTask(final BaseActivity activity, final UserExt user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	protected void onPostExecute(Object result) {
		navigateAfterCheck((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkStatus((String[]) params);
	}

	/**
	 * The update must succeed before the profile is reloaded; a failed update returns false at
	 * once and skips the reload.
	 */
	protected Boolean checkStatus(final String... params) {
		boolean success = true;
		try {
			ServerApi.updateUserExt(activity, user);
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			return false;
		}
		try {
			UserActions.currentUser = ServerApi.getUserProfile(activity, 0L, 0);
		} catch (ApiException e) {
			// the next step reads the refreshed profile, so a failed refresh fails the check
			success = false;
			publishProgress(new ApiException[]{e});
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		// An expired-session error is left to ViewInjector, and no message is shown for it.
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void navigateAfterCheck(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			// Reads the profile stored by checkStatus. An imgStatus of 1 or 2 skips the photo
			// check page, and the activity is finished either way.
			if (UserActions.currentUser.getImgStatus() != 2 && UserActions.currentUser.getImgStatus() != 1) {
				activity.startActivity(CheckStepPhotoCheckActivity.class);
			}
			activity.finish();
		}
	}
}
