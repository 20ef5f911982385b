/*
 * Fetches what the bid detail screen needs in one pass: the bid page (bid and user), the loan
 * statistics and the user's balance, all stored on the activity. Only when every call succeeds
 * does onPostExecute render the page through showBidInfo.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.page.BidInfoPage;
import com.beltarix.common.AsyncTaskBase;

class BidInfoLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final BidInfoDetailActivity activity;

    BidInfoLoadTask(BidInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The three calls run in order and the first ApiException stops the rest, so earlier
            // fields may already be overwritten while later ones keep their old values;
            // showBidInfo is skipped in that case.
            BidInfoPage bidInfoPage = ServerApi.getBidInfoPage(activity.getBaseActivity(), activity.bidId, activity.relation);
            activity.bidInfo = bidInfoPage.getBid();
            activity.userInfo = bidInfoPage.getUser();
            activity.userStatistics = ServerApi.getLoanStatistics(activity.getBaseActivity(), activity.bidId);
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
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        activity.hideProgressDialog();
        if (loaded) {
            activity.showBidInfo();
        }
    }

}
