package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.EditBankCardWithdrawInfoActivity;
import com.beltarix.bolend.activity.WithdrawActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 保存银行卡开户地区和支行，然后继续提现 */
final class BankCardInfoSaveTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final EditBankCardWithdrawInfoActivity activity;

	BankCardInfoSaveTask(final EditBankCardWithdrawInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The server's Boolean is returned unchanged, and a failure also yields false, so
			// onPostExecute navigates only on success.
			return ServerApi.saveBankCardWithdrawInfo(activity, activity.bankCard.getCardId(),
					activity.payBankArea.getBankAreaCode(), activity.branchName, activity.payPassword);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		// When the session has expired, ViewInjector handles it and no message is shown.
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		activity.hideProgressDialog();
		if (saved) {
			// The same card is passed on to WithdrawActivity under "bankCard". The edit screen
			// then finishes, so Back skips it.
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("bankCard", activity.bankCard);
			activity.startActivity(WithdrawActivity.class, map);
			activity.finish();
		}
	}
}
