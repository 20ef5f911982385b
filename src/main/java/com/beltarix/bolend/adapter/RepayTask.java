/*
 * Performs the repayment chosen through RepayBalanceCheckTask and updates the loan list's
 * activity. The activity and phase are reached through clickListener.task.clickListener, so that
 * chain must stay populated until the task ends. An ApiException is published as progress and
 * shown unless the session has expired. A successful reply shows a confirmation, opens
 * LoanedListActivity and finishes the current activity.
 */
package com.beltarix.bolend.adapter;

import com.beltarix.bolend.activity.LoanedListActivity;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.common.AsyncTaskBase;

/** 执行还款操作 */
class RepayTask extends AsyncTaskBase {
    final RepayConfirmClickListener clickListener;
    RepayTask(RepayConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    protected void onProgress(Object... params) {
        handleErrors((ApiException[]) params);
    }
    @Override
    protected void onComplete(Object result) {
        handleResult((Boolean) result);
    }
    @Override
    protected Object runInBackground(Object... params) {
        return repay((String[]) params);
    }
    
    /**
     * The params are ignored; the server's boolean becomes the result, so a false reply with no
     * exception only hides the progress dialog.
     */
    protected Boolean repay(String... params) {
        try {
            return ServerApi.repayLoanPhase(clickListener.task.clickListener.adapter.activity,
                    clickListener.task.clickListener.phase.getPhaseId());
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            return false;
        }
    }
    
    /**
     * Only the first exception is shown, and an expired-session error shows no message here.
     */
    protected void handleErrors(ApiException... e) {
        clickListener.task.clickListener.adapter.activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(clickListener.task.clickListener.adapter.activity, e)) {
            clickListener.task.clickListener.adapter.activity
                    .showMessage(e[0].getMessage());
        }
    }
    
    protected void handleResult(Boolean result) {
        clickListener.task.clickListener.adapter.activity.hideProgressDialog();
        if (result) {
            clickListener.task.clickListener.adapter.activity
                    .showMessage("成功还款。");
            clickListener.task.clickListener.adapter.activity.startActivity(LoanedListActivity.class);
            clickListener.task.clickListener.adapter.activity.finish();
        }
    }
}
