/*
 * Fetches the app version info in the background at launch. On success it saves the latest version
 * number and the contact way, which the loan precheck alerts later read, and builds an AppUpdater.
 * If checkUpdate returns true, applyResult returns, leaving navigation to the
 * LauncherNavigateRunnable handed to it. Otherwise, and whenever the result is false, the
 * activity's delayed launch runs.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.bean.AppVersion;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.service.AppUpdater;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

class VersionCheckTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LauncherActivity activity;
	/**
	 * Set on the background thread and read in applyResult only when the fetch returned true.
	 */
	AppVersion version = null;

	VersionCheckTask(LauncherActivity activity) {
		this.activity = activity;
	}

	protected Boolean fetchVersion(String... params) {
		try {
			version = ServerApi.getAppVersion(activity.getBaseActivity());

			return true;
		} catch (ApiException e) {
            publishError(e);
			return false;
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return fetchVersion(params);
	}

	@Override
	protected void showError(ApiException... error) {
		// A failed version check shows no message; it only closes the progress dialog.
		activity.hideProgressDialog();
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
        if (result) {
            AppUpdater appUpdater = new AppUpdater(activity.getBaseActivity(), version);
            AccountUtils.saveLatestVersion(activity.getApplicationContext(), version.getVersion());
            AccountUtils.saveContactWay(activity.getBaseActivity(), version.getContactWay());
            if (appUpdater.checkUpdate(new LauncherNavigateRunnable(activity))) {
                return;
            }
        }
        activity.launchDelayed();
	}

}
