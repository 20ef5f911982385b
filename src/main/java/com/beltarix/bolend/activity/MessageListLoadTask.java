package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.List;

class MessageListLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final MessageListActivity activity;
	List<MessageMeta> loaded;

	MessageListLoadTask(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// loaded may be null; showMessages treats that as an empty list.
			loaded = ServerApi.getMessageList(activity);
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
			activity.showMessages(loaded);
		}
	}
}
