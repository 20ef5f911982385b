/*
 * Decides where a recharge from AccountBalanceActivity goes. loadCardsAndProfile fetches the bound
 * bank cards and then the user profile. If either call throws, the error goes to handleError and
 * routeByBankCardStatus does nothing. Otherwise a user whose ID card status is not 2 is sent to
 * UserValidateActivity. A user with no bound cards goes to BankCardAddActivity with the "rechange"
 * flag, and a user with cards goes to RechargeSelectBankCardActivity carrying the card info.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class RechargeCheckTask extends AsyncTaskBase {

	final AccountBalanceActivity owner;

	RechargeCheckTask(AccountBalanceActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		routeByBankCardStatus((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadCardsAndProfile((String[]) params);
	}
	
	protected Boolean loadCardsAndProfile(String... params) {
		try {
			// If the profile call fails after this call succeeded, cardInfo is still updated from
			// the first call.
			owner.cardInfo = ServerApi
					.getBoundBankCards(owner.getBaseActivity());
			owner.userInfo = ServerApi.getUserProfile(owner.getBaseActivity(),
					0L, 0);
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getBaseActivity(), errors)) {
			owner.showMessage(errors[0].getMessage());
		}
	}

	protected void routeByBankCardStatus(Boolean result) {
		owner.hideProgressDialog();
		if (result) {
			if (owner.userInfo.getIdCardStatus() != 2) {
				owner.showMessage("请先进行实名认证");
				owner.startActivity(UserValidateActivity.class);
			} else {
				// A null list and an empty list both count as having no bound card.
				if (owner.cardInfo.getUserBankCardList() == null || owner.cardInfo.getUserBankCardList().size() == 0) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("rechange", true);
					owner.startActivity(BankCardAddActivity.class, params);
				} else {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("bindedBankCardsInfo", owner.cardInfo);
					owner.startActivity(
							RechargeSelectBankCardActivity.class, params);
				}
			} 
		}
	}

}
