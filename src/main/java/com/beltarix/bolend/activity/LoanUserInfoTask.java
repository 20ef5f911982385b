/*
 * Loads the bound bank cards for the loan form in the background. It copies the user money and
 * user info they contain onto the activity, then shows the available credit as the amount field's
 * hint. Errors close the progress dialog and show their message unless the session-expiry check
 * takes over.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class LoanUserInfoTask extends AsyncTaskBase<String, ApiException, Boolean> {
    
    final LoanAddActivity activity;
    
    LoanUserInfoTask(LoanAddActivity activity) {
        this.activity = activity;
    }
    
    protected Boolean fetchUserMoney(String... params) {
        try {
            // Unlike LoanPrecheckTask, userInfo here is taken from the bank-card response rather
            // than from a separate profile request.
            activity.bankCardsInfo = ServerApi.getBoundBankCards(activity.getBaseActivity());
            activity.userMoney = activity.bankCardsInfo.getUserMoney();
            activity.userInfo = activity.bankCardsInfo.getUserInfo();
            return true;
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
    }
    
    @Override
    protected Boolean doInBackground(String... params) {
        return fetchUserMoney(params);
    }

    @Override
    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if(!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)){
            activity.showMessage(errors[0].getMessage());
        }
    }

    @Override
    protected void applyResult(Boolean result) {
        activity.hideProgressDialog();
        if (result){
            boolean canApply = true;
            if ((activity.bankCardsInfo.getUserInfo() == null)
                    || TextUtils.isEmpty(activity.bankCardsInfo.getUserInfo().getRealName())) {
                canApply = false;
            }
            if (!canApply) {
            }
            // The long value of the available credit limit is placed between the hint's fixed
            // text, e.g. a limit of 3000 puts 3000 before "元".
            activity.availableCredit = activity.userMoney.getAvailableCreditLimit().longValue();
            activity.amountInput.setHint("可用额度" + activity.availableCredit + "元");
        }
    }

}
