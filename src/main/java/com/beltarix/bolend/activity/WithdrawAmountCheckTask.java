package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.AsyncTaskBase;

import java.math.BigDecimal;

/** 提现前检查余额 */
class WithdrawAmountCheckTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final WithdrawActivity activity;

	WithdrawAmountCheckTask(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.userMoney = ServerApi.getUserMoney(activity);
			return true;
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
	protected void onPostExecute(Boolean loaded) {
		activity.hideProgressDialog();
		if (!loaded) {
			return;
		}
		// amount must parse as a decimal. Only an amount above the balance is refused: 100.00
		// against a balance of 100 passes.
		if (new BigDecimal(activity.amount).compareTo(activity.userMoney.getBalanceAmount()) > 0) {
			activity.showMessage("提现金额不能大于账户余额" + activity.userMoney.getBalanceAmount() + "元");
			return;
		}
		// The pay-password step is reached only when the amount is within the balance.
		UserActions.guardPayPassword(activity, activity.pageContentDao, 6);
	}
}
