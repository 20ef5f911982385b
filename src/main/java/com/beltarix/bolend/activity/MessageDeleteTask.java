package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class MessageDeleteTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final MessageListActivity activity;
	final MessageMeta message;

	MessageDeleteTask(MessageListActivity activity, MessageMeta message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			ServerApi.deleteMessage(activity, message.getId());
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
			activity.showProgress(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		activity.hideProgressDialog();
		if (success) {
			activity.removeMessage(message);
		}
	}
}
