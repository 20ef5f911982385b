/*
 * Loads the user's bound bank cards and profile in the background, stores both on the owning
 * AccountBalanceActivity, and then routes the user before a withdrawal. A failed request is passed
 * through publishProgress to showError. The background step then returns false, so
 * routeByBankCardStatus only hides the progress dialog. On success, the profile's ID card status
 * decides whether the user goes to UserValidateActivity. Otherwise the card list decides between
 * WithdrawSelectBankCardActivity and BankCardAddActivity.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Async task that loads bank card information.
 */
class BalanceWithdrawCheckTask extends AsyncTaskBase {

    final AccountBalanceActivity activity;

    BalanceWithdrawCheckTask(AccountBalanceActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        routeByBankCardStatus((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCardsAndProfile((String[]) params);
    }

    /**
     * Fetches the cards first and then the profile. If the card call throws, the profile call is
     * skipped and activity.userInfo keeps its earlier value, but the false result stops
     * routeByBankCardStatus from reading it.
     */
    protected Boolean loadCardsAndProfile(String... params) {
        boolean success = true;
        try {
            activity.bindedBankCards = ServerApi.getBoundBankCards(activity.getBaseActivity());
            activity.userInfo = ServerApi.getUserProfile(activity.getBaseActivity(), 0L, 0);
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    /**
     * Any ID card status other than 2 sends the user to UserValidateActivity before the card list
     * is checked. A null or empty card list opens BankCardAddActivity with rechange set to false,
     * while a non-empty one passes the whole cards object on.
     */
    protected void routeByBankCardStatus(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            if (activity.userInfo.getIdCardStatus() != 2) {
                activity.showMessage("\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
                activity.startActivity(UserValidateActivity.class);
            } else {
                if (activity.bindedBankCards.getUserBankCardList() != null
                        && activity.bindedBankCards.getUserBankCardList().size() != 0) {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("bindedBankCardsInfo", activity.bindedBankCards);
                    activity.startActivity(WithdrawSelectBankCardActivity.class, map);
                } else {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("rechange", false);
                    activity.showMessage("\u8bf7\u5148\u7ed1\u5b9a\u94f6\u884c\u5361");
                    activity.startActivity(BankCardAddActivity.class, map);
                }
            }
        }
    }
}
