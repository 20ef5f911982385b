package com.beltarix.bolend.service;

import android.app.Activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.menu.BankDetailMenuPopupWindow;
import com.beltarix.common.AsyncTaskBase;

/** 解绑银行卡，成功后返回RESULT_OK让详情页关闭 */
final class BankCardUnbindTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BankDetailMenuPopupWindow activity;
	final String payPassword;

	BankCardUnbindTask(final BankDetailMenuPopupWindow activity, final String payPassword) {
		this.activity = activity;
		this.payPassword = payPassword;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity, "正在解绑...");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The intent must carry a BankCard under "bankCard", otherwise getCardId throws.
		BankCard card = (BankCard) activity.getIntent().getSerializableExtra("bankCard");
		try {
			return ServerApi.unbindBankCard(activity, card.getCardId(), payPassword);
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
	protected void onPostExecute(Boolean done) {
		activity.hideProgressDialog();
		if (done) {
			activity.showMessage("银行卡已解绑");
			// RESULT_OK tells the caller that the card has been removed.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
