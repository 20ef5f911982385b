package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 绑卡页显示实名认证的持卡人姓名和身份证号 */
class CardHolderLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	/**
	 * Fills in the card holder name and ID number on the card binding page.
	 */
	final BankCardAddActivity activity;

	CardHolderLoadTask(BankCardAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.holder = ServerApi.getUserProfile(activity, 0L, 0);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	/**
	 * No progress dialog is shown for this task in BankCardAddActivity, so there is none to hide
	 * here.
	 */
	@Override
	protected void showError(ApiException... exceptions) {
		if (!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// holder is read only when the load succeeded.
		if (loaded) {
			activity.nameText.setText(activity.holder.getRealName());
			activity.idCardText.setText(activity.holder.getIdCardNo());
		}
	}
}
