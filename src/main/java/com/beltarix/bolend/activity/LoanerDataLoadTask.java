/*
 * Fetches the overdue loaner data for FragmentPage1 into owner.overdueLoaner. On success it caches
 * the data as JSON under the "overdueLoanerData" key and has the page show it. On an ApiException
 * the fetch returns false and nothing is cached. handleError then hides the progress dialog and
 * shows the message unless the session has expired.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

class LoanerDataLoadTask extends AsyncTaskBase {

	final FragmentPage1 owner;
	
	LoanerDataLoadTask(FragmentPage1 owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		saveLoanerData((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchLoanerData((String[]) params);
	}
	
	protected Boolean fetchLoanerData(String... params) {
		try {
			owner.overdueLoaner = ServerApi
					.getOverdueLoaner(owner.getActivity());
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}
	
	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getActivity(), errors)) {
			owner.showToast(errors[0].getMessage());
		}
	}
	
	protected void saveLoanerData(Boolean result) {
		owner.hideProgressDialog();
		if (result) {
			// This key matches the row that BidListRefreshTask deletes, so a successful list
			// refresh drops this cache.
			owner.pageContentDAO.putContent(
					"overdueLoanerData",
					JsonUtils
							.toJson(owner.overdueLoaner));
			owner.showOverdueLoaner();

		}
	}

}
