/*
 * Runs the withdrawal pre-check for FragmentPage3. It fetches bound bank cards and the user
 * profile in the background, then sends the user to identity verification, card selection or card
 * binding. Results are kept in the task's own fields rather than on the fragment, and messages
 * appear as toasts. Errors go through publishProgress to showError, and a false result makes
 * handleResult only hide the progress dialog.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Async task that checks whether user is verified and has bank cards
 * bound, then navigates accordingly.
 */
class WithdrawCheckTask extends AsyncTaskBase {

    final FragmentPage3 page;
    /**
     * Set by loadBankInfo and read by handleResult only after a true result. A failed request
     * leaves userInfo null, and a failed card request leaves the cards null as well.
     */
    BindedBankCardsInfo bindedBankCards;
    UserInfo userInfo;

    WithdrawCheckTask(FragmentPage3 fragment) {
        page = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBankInfo((String[]) params);
    }

    protected Boolean loadBankInfo(String... params) {
        boolean success = true;
        try {
            bindedBankCards = ServerApi.getBoundBankCards(page.getActivity());
            userInfo = ServerApi.getUserProfile(page.getActivity(), 0L, 0);
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        page.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(page.getActivity(), errors)) {
            page.showToast(errors[0].getMessage());
        }
    }

    protected void handleResult(Boolean result) {
        page.hideProgressDialog();
        if (result) {
            // A status other than 2 sends the user to UserValidateActivity first. Otherwise a
            // non-empty card list opens WithdrawSelectBankCardActivity with the cards, and a null
            // or empty one opens BankCardAddActivity with rechange false.
            if (userInfo.getIdCardStatus() != 2) {
                page.showToast("\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
                page.startActivity(UserValidateActivity.class);
            } else {
                if (bindedBankCards.getUserBankCardList() != null
                        && bindedBankCards.getUserBankCardList().size() != 0) {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("bindedBankCardsInfo", bindedBankCards);
                    page.startActivity(WithdrawSelectBankCardActivity.class, map);
                } else {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("rechange", false);
                    page.showToast("\u8bf7\u5148\u7ed1\u5b9a\u94f6\u884c\u5361");
                    page.startActivity(BankCardAddActivity.class, map);
                }
            }
        }
    }
}
