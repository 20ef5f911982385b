/*
 * Fetches the pushed-bid count for the loan success screen. On success it starts a timer that runs
 * the activity's countTask. Errors are published as plain message strings and only close the
 * progress dialog, so a failed fetch starts no timer and shows no message.
 */
package com.beltarix.bolend.activity;

import java.util.Timer;

import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class LoanSuccessPollTask extends AsyncTaskBase<String, String, Boolean> {

    final LoanSuccessActivity activity;

    LoanSuccessPollTask(LoanSuccessActivity activity) {
        this.activity = activity;
    }

    protected Boolean fetchPushCount(String... params) {
        try {
            activity.pushCount = ServerApi.getPushBidCount(activity.getBaseActivity());
            return true;
        } catch (ApiException e) {
            publishError(e.getMessage());
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchPushCount(params);
    }

    @Override
    protected void showError(String... messages) {
        activity.hideProgressDialog();
    }

    @Override
    protected void applyResult(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.timer = new Timer();
            // The first run comes after 500 ms, then one every 200 ms. A TimerTask can be
            // scheduled only once, so reaching this line twice with the same countTask throws
            // IllegalStateException.
            activity.timer.schedule(activity.countTask, 500, 200);
        }
    }
}
