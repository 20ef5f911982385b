/*
 * Asks the server to repay the overdue loan for the fragment's activity. On success it shows a
 * toast, deletes the cached "overdueLoanerData" page content and rebuilds the fragment's view. A
 * failed call is published to handleError, which hides the dialog and shows the message as a toast
 * unless the session expired.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

final class RepayTask extends AsyncTaskBase {

	final BaseFragment fragment;

	RepayTask(final BaseFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	protected void onPostExecute(Object result) {
		onRepayResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return repay((String[]) params);
	}

	protected Boolean repay(final String... params) {
		boolean success = true;
		try {
			ServerApi.repayOverdueLoan(fragment.getActivity());
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
			success = false;
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		fragment.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(fragment.getActivity(), exceptions)) {
			fragment.showToast(exceptions[0].getMessage());
		}
	}

	protected void onRepayResult(final Boolean result) {
		fragment.hideProgressDialog();
		if (result) {
			fragment.showToast("还款成功。");
			// The cached entry is removed before initView runs, so the view is rebuilt with that
			// entry already gone.
			new PageContentDAO(fragment.getActivity()).deleteByField("key", "overdueLoanerData");
			fragment.initView();
		}
	}
}
