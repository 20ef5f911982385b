/*
 * Fetches the user's statistics in the background for the loan preview screen and stores them on
 * the activity. On success it refreshes the repaid stats. On failure the exception is published,
 * the progress dialog is closed, and the message is shown unless the session-expiry check takes
 * over.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class LoanDoAddLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final LoanDoAddActivity activity;

    LoanDoAddLoadTask(LoanDoAddActivity activity) {
        this.activity = activity;
    }

    protected Boolean fetchLoanDoAddInfo(String... params) {

        try {
            activity.userStatistics = ServerApi.getUserStatistics(activity.getBaseActivity());
            return true;
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        return fetchLoanDoAddInfo(params);
    }

    @Override
    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    @Override
    protected void applyResult(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            // Reached only after a successful fetch, so refreshRepaidStats reads the
            // userStatistics just stored.
            activity.refreshRepaidStats();
        }
    }

}
