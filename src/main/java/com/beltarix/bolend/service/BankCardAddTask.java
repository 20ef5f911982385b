package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;
import com.yintong.secure.main.MobileSecurePayer;

/** 绑卡并支付首笔充值，结果回到PayResultHandler */
final class BankCardAddTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BankCardAddActivity activity;

	BankCardAddTask(final BankCardAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity, "正在提交中...");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// payOrder is written here on the background thread and read in onPostExecute, which
			// runs only after this method returns.
			activity.payOrder = ServerApi.bindBankCard(activity, activity.selectedBank.getBankId(),
					activity.cardNumber, activity.amount, activity.payPassword);
			return true;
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
	protected void onPostExecute(Boolean created) {
		activity.hideProgressDialog();
		// Payment starts only after the order was created. The last argument is true whenever the
		// production hosts are not in use.
		if (created && !new MobileSecurePayer().payAuth(JsonUtils.toJson(activity.payOrder), activity.handler, 1,
				activity, !AppConfig.ServerConfig.USE_PROD_HOSTS)) {
			activity.showMessage("无法启动支付");
		}
	}
}
