/*
 * Checks whether the user's balance covers the tapped repayment phase before asking to repay.
 * doInBackground fetches the balance into the adapter's userMoney. applyResult then compares it
 * with the phase amount and shows either a top-up dialog or a confirm dialog, and each dialog
 * listener is given this task.
 */
package com.beltarix.bolend.adapter;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;

import java.math.BigDecimal;

class RepayBalanceCheckTask extends AsyncTaskBase<String, ApiException, Boolean> {
    final RepayClickListener clickListener;
    /**
     * Shortfall between the phase amount and the balance. It is set only when the balance is too
     * low, just before the top-up dialog opens.
     */
    BigDecimal owed;

    RepayBalanceCheckTask(RepayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A failed fetch is reported through publishProgress. The false result then makes
        // applyResult do nothing except close the progress dialog.
        boolean success = true;
        try {
            clickListener.adapter.userMoney = ServerApi.getUserMoney(clickListener.adapter.activity);
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    @Override
    protected void showError(ApiException... e) {
        clickListener.adapter.activity.hideProgressDialog();
        // Uses only the first exception. When ViewInjector.isSessionExpired reports an expired
        // session, no message is shown here.
        if (!ViewInjector.isSessionExpired(clickListener.adapter.activity, e)) {
            clickListener.adapter.activity.showMessage(e[0].getMessage());
        }
    }

    @Override
    protected void applyResult(Boolean success) {
        clickListener.adapter.activity.hideProgressDialog();
        if (success) {
            BigDecimal phaseAmount = clickListener.phase.getPlannedPhasePrincipal()
                    .add(clickListener.phase.getPlannedPhaseInterest());
            // Overdue interest is added only when the overdue flag is positive. Example: principal
            // 1000, interest 10, not overdue, balance 1005 gives 1010 > 1005, so owed becomes 5
            // and the top-up dialog appears; a balance of exactly 1010 counts as enough.
            if (clickListener.phase.getLoanerOverdueFlag() > 0) {
                phaseAmount = phaseAmount.add(clickListener.phase.getOverdueInterest());
            }
            boolean enoughMoney = phaseAmount.compareTo(clickListener.adapter.userMoney.getBalanceAmount()) <= 0;
            if (!enoughMoney) {
                owed = phaseAmount.subtract(clickListener.adapter.userMoney.getBalanceAmount());
                CustomDialog.Builder builder = new CustomDialog.Builder(clickListener.adapter.activity);
                builder.setMessage("你的账户余额不够，请先充值 ");
                builder.setPositiveButton("确认", new RepayTopUpDismissListener(this));
                builder.setNegativeButton("取消", new CancelDismissListener(this));
                builder.create().show();
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(clickListener.adapter.activity);
                builder.setMessage("确定还款？");
                builder.setPositiveButton("确定", new RepayConfirmClickListener(this));
                builder.setNegativeButton("取消", new CancelDismissListener(this));
                builder.create().show();
            }
        }
    }
}
