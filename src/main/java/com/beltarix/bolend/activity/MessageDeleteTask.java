package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.List;

class MessageDeleteTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final MessageListActivity activity;
	final List<MessageMeta> deleted;

	MessageDeleteTask(MessageListActivity activity, List<MessageMeta> deleted) {
		this.activity = activity;
		this.deleted = deleted;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Deletes one message per call; a failure stops the loop, and the local list is left
			// untouched because removeMessages runs only on success.
			for (MessageMeta message : deleted) {
				ServerApi.deleteMessage(activity, message.getId());
			}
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
			activity.removeMessages(deleted);
		}
	}
}
