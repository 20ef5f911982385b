/*
 * Loads the user's bound bank cards for BankCardListActivity and reports back to it. load stores
 * the cards directly in the activity's bankCardsInfo, so showBankCards runs only after a true
 * result. An ApiException is published as progress so handleErrors can show it, and the false
 * result that follows only hides the progress dialog.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class BankCardListLoadTask extends AsyncTaskBase {
    final BankCardListActivity activity;
    BankCardListLoadTask(BankCardListActivity activity) {
        this.activity = activity;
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
    
    /**
     * The String params are ignored; the result only says whether the cards field was filled.
     */
    protected Boolean load(String... params) {
        try {
            activity.bankCardsInfo = ServerApi.getBoundBankCards(activity.getBaseActivity());
            return true;
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            return false;
        }
    }
    
    protected void handleErrors(ApiException... e) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), e)) {
            activity.showMessage(e[0].getMessage());
        }
    }
    
    protected void handleResult(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.showBankCards();
        }
    }
}
