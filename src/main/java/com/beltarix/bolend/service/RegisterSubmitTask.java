package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class RegisterSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BaseActivity activity;
	final PageContentDAO dao;
	final String mobile;
	final String password;

	RegisterSubmitTask(BaseActivity activity, PageContentDAO dao, String mobile, String password) {
		this.activity = activity;
		this.dao = dao;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The server's Boolean decides; false without an exception shows no message.
			return ServerApi.register(activity, mobile, password);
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
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			// The new-user flag is saved only on success and before login starts; login uses the
			// same mobile and password.
			dao.putContent(PageContent.register, "true");
			UserActions.login(activity, mobile, password);
		}
	}
}
