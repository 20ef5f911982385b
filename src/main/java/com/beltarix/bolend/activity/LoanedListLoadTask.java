package com.beltarix.bolend.activity;

import com.beltarix.bolend.adapter.LoanListAdapter;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

import java.util.List;

/** 从第一页重新加载借入清单，并缓存。 */
class LoanedListLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedListActivity activity;
	private long startTime;
	private List<Loan> page;

	LoanedListLoadTask(LoanedListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Taken before the request and kept as loadedTime only on success, so later pages use
			// the same time as page 1.
			startTime = System.currentTimeMillis();
			page = ServerApi.getLoanedList(activity.getBaseActivity(), startTime, 1, ApiConstants.PAGE_SIZE);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (!result) {
			activity.listView.onRefreshFailed();
			return;
		}
		// Paging resets to page 1 only on success; a failed refresh keeps the old list and paging
		// state.
		activity.loadedTime = startTime;
		activity.pageNumber = 1;
		activity.cachedLoans = page;
		activity.loans = page;
		// Stored as JSON under the page name.
		activity.pageContentDao.putContent(activity.getPageName(), JsonUtils.toJson(page));
		// The adapter is created once and later only given the new list.
		if (activity.adapter == null) {
			activity.adapter = new LoanListAdapter(activity.getBaseActivity(), page, activity.pageContentDao);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.setLoans(page);
		}
		activity.listView.onRefreshFinished(page.size(), activity.getPageName());
	}
}
