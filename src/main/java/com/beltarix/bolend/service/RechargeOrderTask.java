package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.RechargeActivity;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;
import com.yintong.secure.main.MobileSecurePayer;

/** 下充值订单，再交给连连支付，结果回到activity.handler */
final class RechargeOrderTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final RechargeActivity activity;
	final String payPassword;

	RechargeOrderTask(final RechargeActivity activity, final String payPassword) {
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
			// The order is kept on the activity; onPostExecute sends it as JSON to the pay SDK.
			activity.sdkRecharge = ServerApi.createRechargeOrder(activity, activity.bankCard.getCardId(),
					activity.amountText, payPassword);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		// Session-expired errors get no message here.
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean created) {
		activity.hideProgressDialog();
		// Only a created order is paid. The result arrives on activity.handler; the last argument
		// is true unless production hosts are used.
		if (created && !new MobileSecurePayer().pay(JsonUtils.toJson(activity.sdkRecharge), activity.handler, 1,
				activity, !AppConfig.ServerConfig.USE_PROD_HOSTS)) {
			activity.showMessage("无法启动支付");
		}
	}
}
