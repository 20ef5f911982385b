package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 取一条消息（服务端同时标为已读） */
class MessageDetailLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final MessageDetailActivity activity;

	MessageDetailLoadTask(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The result is stored on the activity and read by displayMessage.
			activity.message = ServerApi.getMessage(activity, activity.messageId);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		activity.hideProgressDialog();
		if (success) {
			activity.displayMessage();
		}
	}
}
