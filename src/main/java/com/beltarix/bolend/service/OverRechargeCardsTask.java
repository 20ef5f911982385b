/*
 * The second step of the repay confirmation started by ConfirmRepayListener: it fetches the bound
 * bank cards through the owner's fragment and opens the card selection or add card page for an
 * over recharge. The owner supplies the fragment used for dialogs, toasts and navigation, and the
 * amount passed on as "overAmount". cardsInfo holds the fetch result between loadCards and
 * openCardPage.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.activity.RechargeSelectBankCardActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class OverRechargeCardsTask extends AsyncTaskBase {

	final ConfirmRepayListener owner;
	BindedBankCardsInfo cardsInfo;

	OverRechargeCardsTask(final ConfirmRepayListener owner) {
		this.owner = owner;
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
		return loadCards((String[]) params);
	}

	protected Boolean loadCards(final String... params) {
		boolean success = true;
		try {
			cardsInfo = ServerApi.getBoundBankCards(owner.fragment.getActivity());
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			success = false;
		}
		return success;
	}

	/**
	 * Runs when loadCards publishes an error. The progress dialog shown by ConfirmRepayListener is
	 * hidden here, and again in openCardPage once the false result arrives.
	 */
	protected void handleError(final ApiException... exceptions) {
		owner.fragment.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(owner.fragment.getActivity(), exceptions)) {
			owner.fragment.showToast(exceptions[0].getMessage());
		}
	}

	protected void openCardPage(final Boolean result) {
		owner.fragment.hideProgressDialog();
		if (result) {
			// Both pages get "overRechange" and the amount; only the selection page also gets the
			// fetched card info.
			if (cardsInfo.getUserBankCardList() != null && cardsInfo.getUserBankCardList().size() != 0) {
				final Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("bindedBankCardsInfo", cardsInfo);
				params.put("overRechange", true);
				params.put("overAmount", owner.amount);
				owner.fragment.startActivity(RechargeSelectBankCardActivity.class, params);
			} else {
				final Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("overRechange", true);
				params.put("overAmount", owner.amount);
				owner.fragment.startActivity(BankCardAddActivity.class, params);
			}
		}
	}
}
