/*
 * Submits a loan application from the loan form using the map given at construction. Once
 * applyLoan returns an id, it opens the success screen and finishes the form. An ApiException is
 * published to showError.
 */
package com.beltarix.bolend.activity;

import java.util.Map;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class LoanSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final Map params;

    final LoanAddActivity activity;

    LoanSubmitTask(LoanAddActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    protected Boolean submitLoan(String... args) {
        try {
            Long result = ServerApi.applyLoan(activity.getBaseActivity(), params);
            // A null id counts as failure but publishes nothing, so the user only sees the
            // progress dialog close.
            if (result == null) {
                return false;
            }
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
        return true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitLoan(params);
    }

    @Override
    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if(!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)){
            // Error code 12103 is shown with showAlert; any other code goes to showMessage. Both
            // happen only after the session-expiry check declines the error.
            if (errors[0].getCode() == 12103) {
                activity.showAlert(errors[0].getMessage());
            } else {
                activity.showMessage(errors[0].getMessage());
            }
        }
    }

    @Override
    protected void applyResult(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.startActivity(LoanSuccessActivity.class);
            activity.finish();
        }
    }
}
