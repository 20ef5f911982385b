/*
 * Checks whether the user's balance covers the selected loan phase before repaying. load stores
 * the fetched account money in the adapter's userMoney, and handleResult compares it with the
 * amount due. A shortfall is kept in owed and leads to a top-up dialog; otherwise a confirmation
 * dialog leads on to PayConfirmTask. The dialog listeners receive this task, so owed and
 * clickListener are shared with them.
 */
package com.beltarix.bolend.adapter;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;

import java.math.BigDecimal;

/** 检查账户状态 */
class PhaseConfirmTask extends AsyncTaskBase{
    final PhaseConfirmClickListener clickListener;
    /**
     * Set only when the balance falls short; BalanceTopUpDismissListener reads it to size the
     * recharge.
     */
    BigDecimal owed;
    PhaseConfirmTask(PhaseConfirmClickListener clickListener) {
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
        return load((String[]) params);
    }
    
    protected Boolean load(String... params) {
        try {
            clickListener.adapter.userMoney = ServerApi.getUserMoney(clickListener.adapter.activity);
            return true;
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            return false;
        }
    }
    
    protected void handleErrors(ApiException... e) {
        clickListener.adapter.activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(clickListener.adapter.activity, e)) {
            clickListener.adapter.activity.showMessage(e[0].getMessage());
        }
    }
    
    protected void handleResult(Boolean result) {
        clickListener.adapter.activity.hideProgressDialog();
        if (result) {
            // 还款总额
            BigDecimal principalInterest =
                clickListener.phase.getPlannedPhasePrincipal().add(
                        clickListener.phase.getPlannedPhaseInterest());
            // Example: principal 1000, interest 50, overdue interest 5 and a positive overdue flag
            // give 1055 due. With the flag at zero, the overdue interest is ignored and 1050 is
            // due.
            if (clickListener.phase.getLoanerOverdueFlag() > 0) { // 如果逾期了，总额要加上逾期的费用
                principalInterest = principalInterest.add(clickListener.phase.getOverdueInterest());
            }
            
            // compareTo is strict, so a balance exactly equal to the amount due goes to the
            // confirmation dialog. With 1055 due and 1000 available, owed becomes 55.
            if (principalInterest.compareTo(clickListener.adapter.userMoney.getBalanceAmount()) > 0) { // 余额不足，提示先充值
                owed = principalInterest.subtract(clickListener.adapter.userMoney.getBalanceAmount());
                CustomDialog.Builder builder = new CustomDialog.Builder(clickListener.adapter.activity);
                builder.setMessage("你的账户余额不够，请先充值 ");
                builder.setPositiveButton("确认",
                        new BalanceTopUpDismissListener(this));
                builder.setNegativeButton("取消",
                        new PayCancelDismissListener(this));
                builder.create().show();
            } else {
                // Cancel on either dialog only closes it.
                CustomDialog.Builder builder = new CustomDialog.Builder(clickListener.adapter.activity);
                builder.setMessage("确定还款？");
                builder.setPositiveButton("确定", new PayConfirmDismissListener(this));
                builder.setNegativeButton("取消", new PayCancelDismissListener(this));
                builder.create().show();
            }
        }
    }
}
