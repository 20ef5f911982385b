/*
 * Sets the payment password on the server, either as a reset when no old password is given or as a
 * change from the old one. On success it records "hasPayPassword" as "1" in the page content
 * store, shows a message and finishes the activity. ApiExceptions are published to handleError,
 * and a false result leaves the screen open.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class SetPayPasswordTask extends AsyncTaskBase {

	final String oldPassword;
	final BaseActivity activity;
	final String newPassword;
	final PageContentDAO contentDao;

	SetPayPasswordTask(final String oldPassword, final BaseActivity activity, final String newPassword,
			final PageContentDAO contentDao) {
		this.oldPassword = oldPassword;
		this.activity = activity;
		this.newPassword = newPassword;
		this.contentDao = contentDao;
	}

	@Override
	protected void onPostExecute(Object result) {
		onPasswordSet((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return setPayPassword((String[]) params);
	}

	protected Boolean setPayPassword(final String... params) {
		Boolean result = false;
		try {
			// A null oldPassword selects the reset call; any non-null value selects the update
			// call with both passwords.
			if (oldPassword == null) {
				result = ServerApi.resetPayPassword(activity, newPassword);
			} else {
				result = ServerApi.updatePayPassword(activity, oldPassword, newPassword);
			}
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
		}
		return result;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void onPasswordSet(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			// The flag is written before the message and finish, so it is stored even though the
			// activity closes right after.
			contentDao.putContent("hasPayPassword", "1");
			activity.showMessage("支付密码设置成功。");
			activity.finish();
		}
	}
}
