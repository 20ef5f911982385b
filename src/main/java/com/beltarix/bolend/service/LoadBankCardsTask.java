/*
 * Fetches the user's bound bank cards for an activity, then opens either the card selection page
 * or the add card page, passing the owed amount in both cases. The fetched list is kept in
 * cardsInfo between the background step and openCardPage. An ApiException is published as progress
 * to handleError, which hides the progress dialog and shows the message unless ViewInjector treats
 * it as an expired session.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.activity.RechargeSelectBankCardActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

final class LoadBankCardsTask extends AsyncTaskBase {

	final BaseActivity activity;
	final BigDecimal owed;
	/**
	 * Set only when the fetch succeeds. openCardPage reads it only when the result is true.
	 */
	BindedBankCardsInfo cardsInfo;

	LoadBankCardsTask(final BaseActivity activity, final BigDecimal owed) {
		this.activity = activity;
		this.owed = owed;
	}

	@Override
	protected void onPostExecute(Object result) {
		openCardPage((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBankCards((String[]) params);
	}

	protected Boolean loadBankCards(final String... params) {
		boolean success = true;
		try {
			cardsInfo = ServerApi.getBoundBankCards(activity);
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			success = false;
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void openCardPage(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			// A null or empty card list goes to the add card page with the extra "rechange" flag.
			// One or more cards go to the selection page together with the fetched info.
			if (cardsInfo.getUserBankCardList() != null && cardsInfo.getUserBankCardList().size() != 0) {
				final Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("bindedBankCardsInfo", cardsInfo);
				params.put("overRechange", true);
				params.put("overAmount", owed);
				activity.startActivity(RechargeSelectBankCardActivity.class, params);
			} else {
				final Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("rechange", true);
				params.put("overRechange", true);
				params.put("overAmount", owed);
				activity.startActivity(BankCardAddActivity.class, params);
			}
		}
	}
}
