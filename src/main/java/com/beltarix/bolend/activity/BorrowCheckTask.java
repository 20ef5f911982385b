/*
 * Refreshes the user's balance before lending, then asks for confirmation. After a successful
 * load, onPostExecute compares the invest amount with the balance. It shows either a top-up
 * prompt, whose confirm opens recharge for the shortfall, or a lend confirmation handled by
 * BorrowConfirmListener. Both offer a cancel button that only dismisses.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;

class BorrowCheckTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final BidInfoDetailActivity activity;

    BorrowCheckTask(BidInfoDetailActivity activity) {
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
    }

    @Override
    protected void onPostExecute(Boolean checked) {
        activity.hideProgressDialog();
        if (!checked) {
            return;
        }

        // The balance is truncated with intValue before comparing, so a balance of 99.50 against
        // an amount of 100 becomes 99 and triggers the top-up prompt, while 100.70 becomes 100 and
        // passes.
        if (activity.investAmount > activity.userMoney.getBalanceAmount().intValue()) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
            customBuilder.setMessage("你的账户余额不够，请先充值 ");
            customBuilder.setPositiveButton("确认", new RechargeDialogListener(this));
            customBuilder.setNegativeButton("取消", new BorrowCancelListener(this));
            customBuilder.create().show();
        } else {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
            customBuilder.setMessage("确认是否借出？");
            customBuilder.setPositiveButton("确认", new BorrowConfirmListener(this));
            customBuilder.setNegativeButton("取消", new BorrowCancelListener(this));
            customBuilder.create().show();
        }
    }

}
