/*
 * Sends the user's home extension data to the server and closes the activity when the save
 * succeeds. An ApiException is published to handleError, which hides the progress dialog and shows
 * the message unless ViewInjector handles it as an expired session. The false result then just
 * hides the dialog and keeps the screen open.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class SaveHomeExtTask extends AsyncTaskBase {

	final BaseActivity activity;
	final UserExt user;

	SaveHomeExtTask(final BaseActivity activity, final UserExt user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	protected void onPostExecute(Object result) {
		onSaveResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveUser((String[]) params);
	}

	/**
	 * Only ApiException is caught here; the result is true unless that exception is thrown.
	 */
	protected Boolean saveUser(final String... params) {
		boolean success = true;
		try {
			ServerApi.updateHomeExt(activity, user);
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			success = false;
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void onSaveResult(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.finish();
		}
	}
}
