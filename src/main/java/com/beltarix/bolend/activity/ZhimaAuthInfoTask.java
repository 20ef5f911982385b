package com.beltarix.bolend.activity;

import android.text.TextUtils;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 读回服务端保存的芝麻授权，有授权就去查芝麻分 */
class ZhimaAuthInfoTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final ZhimaCheckWebviewActivity activity;

	ZhimaAuthInfoTask(ZhimaCheckWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.bindedBankCardsInfo = ServerApi.getBoundBankCards(activity.getBaseActivity());
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// On failure the dialog was already closed by showError.
		if (!loaded) {
			return;
		}
		// An empty Alipay auth token means no authorisation, which closes the dialog. Otherwise
		// the dialog stays open while submitAuth continues.
		if (TextUtils.isEmpty(activity.bindedBankCardsInfo.getUserInfo().getAlipayAuthToken())) {
			activity.hideProgressDialog();
			activity.onAuthFailed();
		} else {
			activity.submitAuth();
		}
	}
}
