/*
 * Calls the account deactivation endpoint once with the given context and reports completion.
 */
package com.beltarix.bolend.service;

import android.content.Context;

import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class DeactivateAccountTask extends AsyncTaskBase {

	final Context context;

	DeactivateAccountTask(final Context context) {
		this.context = context;
	}

	@Override
	protected void onPostExecute(Object result) {
		onTaskDone((Boolean) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return callInBackground((String[]) params);
	}

	/**
	 * Any exception from the call is printed and swallowed, so the result is always true.
	 */
	protected Boolean callInBackground(final String... params) {
		try {
			ServerApi.deactivateAccount(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	protected void onTaskDone(final Boolean result) {}
}
