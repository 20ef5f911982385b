package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.WithdrawActivity;
import com.beltarix.bolend.activity.WithdrawSuccessActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 提交提现申请 */
final class WithdrawSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final WithdrawActivity activity;
	final String payPassword;

	WithdrawSubmitTask(final WithdrawActivity activity, final String payPassword) {
		this.activity = activity;
		this.payPassword = payPassword;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity, "正在提交中...");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// bankCard, amount and the password must be set before execute; false without an
			// exception leaves the page with no message.
			return ServerApi.withdraw(activity, activity.bankCard.getCardId(), activity.amount, payPassword);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		activity.hideProgressDialog();
		if (done) {
			// The success page gets the card description and amount; the withdraw page closes so
			// back skips it.
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("bankCardNumberInfo", activity.bankCardDesc);
			map.put("amount", activity.amount);
			activity.startActivity(WithdrawSuccessActivity.class, map);
			activity.finish();
		}
	}
}
