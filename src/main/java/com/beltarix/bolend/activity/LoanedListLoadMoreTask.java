package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.List;

/** 加载借入清单的下一页，接在已有的后面。 */
class LoanedListLoadMoreTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedListActivity activity;
	private List<Loan> page;

	LoanedListLoadMoreTask(LoanedListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Reuses the first page's loadedTime, so every later page is queried from the same
			// start time.
			page = ServerApi.getLoanedList(activity.getBaseActivity(), activity.loadedTime,
					activity.pageNumber + 1, ApiConstants.PAGE_SIZE);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		if (!result) {
			// -1 is passed on failure, apart from any real page size.
			activity.listView.onLoadMoreFinished(-1);
			return;
		}
		// pageNumber only moves on when the page has items, so an empty page is asked for again
		// under the same number.
		if (page.size() > 0) {
			activity.pageNumber++;
			activity.loans.addAll(page);
			activity.adapter.setLoans(activity.loans);
		}
		activity.listView.onLoadMoreFinished(page.size());
	}
}
