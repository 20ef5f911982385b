/*
 * Loads the user's balance record before the pay-password screen is shown. On success the activity
 * shows its pay-password views. On failure, including an expired session, the activity is closed.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class PayPasswordStatusTask extends AsyncTaskBase<String, ApiException, Boolean> {
    
    final ChangePayPasswordActivity activity;

    PayPasswordStatusTask(ChangePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            activity.userMoney = ServerApi.getUserMoney(activity.getBaseActivity());
            return true;
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
    }

    @Override
    protected void showError(ApiException... exceptions) {
        activity.hideProgressDialog();
        if (ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
            return;
        }
        activity.showMessage(exceptions[0].getMessage());

        // The no-account code is also passed to handleResultCode after the message.
        if (exceptions[0].getCode() == BaseActivity.CODE_NO_ACCOUNT) {
            activity.handleResultCode(exceptions[0].getCode());
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        activity.hideProgressDialog();
        if (loaded) {
            activity.showPayPasswordViews();
        } else {
            // Every caught ApiException returns false, so the screen never stays open without
            // userMoney loaded.
            activity.finish();
        }
    }

}
