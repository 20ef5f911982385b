/*
 * Fetches bound bank cards for a fragment, then opens the card list page when the list has
 * entries, or the add card page when it is null or empty. Neither page gets any extras. A failed
 * fetch publishes the ApiException to handleError, which hides the progress dialog and shows a
 * toast unless the session expired; the false result then only hides the dialog again.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.activity.BankCardListActivity;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.common.AsyncTaskBase;

final class OpenBankCardsTask extends AsyncTaskBase {

	final BaseFragment fragment;
	BindedBankCardsInfo cardsInfo;

	OpenBankCardsTask(final BaseFragment fragment) {
		this.fragment = fragment;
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
			cardsInfo = ServerApi.getBoundBankCards(fragment.getActivity());
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			success = false;
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		fragment.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(fragment.getActivity(), exceptions)) {
			fragment.showToast(exceptions[0].getMessage());
		}
	}

	/**
	 * Both branches need the fetch to have succeeded, since cardsInfo is read only when the result
	 * is true.
	 */
	protected void openCardPage(final Boolean result) {
		fragment.hideProgressDialog();
		if (result) {
			if (cardsInfo.getUserBankCardList() != null && cardsInfo.getUserBankCardList().size() != 0) {
				fragment.startActivity(BankCardListActivity.class);
			} else {
				fragment.startActivity(BankCardAddActivity.class);
			}
		}
	}
}
