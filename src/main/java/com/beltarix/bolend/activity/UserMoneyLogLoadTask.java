package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class UserMoneyLogLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserMoneyLogListActivity activity;

	UserMoneyLogLoadTask(UserMoneyLogListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.logs = ServerApi.getUserMoneyLogs(activity);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		activity.hideProgressDialog();
		// On failure, showError has already hidden the dialog and shown the message, so the list
		// is left as is.
		if (loaded) {
			activity.showLogs();
		}
	}
}
