/*
 * Sends an investment of the activity's investAmount in bid bidId, with its relation value, to the
 * server. The server's boolean is returned as it is. Only true leads to the success dialog, while
 * false or an ApiException just closes the progress dialog.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;

class BidSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final BidInfoDetailActivity activity;

    BidSubmitTask(BidInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // bidId, investAmount and relation are read from the activity when the task runs, so
            // they must be set before execute.
            return ServerApi.investLoan(activity.getBaseActivity(),
                    activity.bidId, activity.investAmount, activity.relation);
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
    protected void onPostExecute(Boolean invested) {
        activity.hideProgressDialog();
        if (!invested) {
            return;
        }
        CustomDialog dialog = new CustomDialog.Builder(activity.getBaseActivity()).createSuccessDialog();
        dialog.setCancelable(false);
        dialog.show();
    }

}
