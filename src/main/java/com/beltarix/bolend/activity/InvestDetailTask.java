/*
 * Loads one investment's detail for InvestDetailActivity, then the loan statistics for that
 * investment's loan, and hands both to bindInvestData. The two requests run in this order because
 * the second needs the loan id from the first.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/**
 * Async task that loads investment detail.
 */
class InvestDetailTask extends AsyncTaskBase {

    final InvestDetailActivity activity;

    InvestDetailTask(InvestDetailActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleDetailResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInvestDetail((String[]) params);
    }

    protected Boolean loadInvestDetail(String... params) {
        boolean success = true;
        try {
            activity.investDetailPage = ServerApi.getInvestDetail(activity.getBaseActivity(),
                    activity.investId);
            // The loaner's user info comes from the detail response, not from a separate request.
            // If either call throws, the later assignments are skipped.
            activity.userInfo = activity.investDetailPage.getInvest().getLoanerUserInfo();
            activity.userStatistics = ServerApi.getLoanStatistics(activity.getBaseActivity(),
                    activity.investDetailPage.getInvest().getLoanId());
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    protected void handleDetailResult(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.bindInvestData();
        } else {
            activity.finish();
        }
    }
}
