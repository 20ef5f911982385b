/*
 * Loads the next page of the user's invested list in the background and appends it to the
 * activity's list. The request is keyed by the activity's pageCursor, investStatus and loanStatus.
 * After a non-empty page, all three are advanced from the page's last item, so the next run
 * continues after it. Errors close the progress dialog and show their message, unless the
 * session-expiry check takes over.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class LoadMoreInvestedTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final InvestedListActivity activity;

	LoadMoreInvestedTask(InvestedListActivity activity) {
		this.activity = activity;

	}

	/**
	 * Runs off the UI thread. The page is stored on the activity for applyResult to read, and an
	 * ApiException is published rather than thrown so that showError receives it.
	 */
	protected Boolean loadInvestedList(String... params) {
		try {
			activity.investedListPage = ServerApi.getInvestedList(activity.getBaseActivity(), activity.pageCursor,
					activity.investStatus, activity.loanStatus, ApiConstants.PAGE_SIZE);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadInvestedList(params);
	}

	@Override
	protected void showError(ApiException... error) {
        activity.hideProgressDialog();
        if(!ViewInjector.isSessionExpired(activity.getBaseActivity(), error)){
            activity.showMessage(error[0].getMessage());
        }
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
        // Stays 0 on failure. On success it becomes the page size, e.g. a page of 10 items passes
        // 10 to onLoadMoreFinished, and an empty page passes 0.
        int pageStart = 0;
		if (result) {
			pageStart = activity.investedListPage.getInvestedList().size();
			if (activity.investedListPage.getInvestedList().size() > 0) {
				activity.investList.addAll(activity.investedListPage.getInvestedList());
				activity.pageCursor = activity.investedListPage.getInvestedList()
						.get(activity.investedListPage.getInvestedList().size() - 1).getCreateTime().getTime();
				activity.investStatus = activity.investedListPage.getInvestedList()
						.get(activity.investedListPage.getInvestedList().size() - 1).getStatus();
				activity.loanStatus = activity.investedListPage.getInvestedList()
						.get(activity.investedListPage.getInvestedList().size() - 1).getLoan().getState();
			}
			activity.listAdapter.notifyDataSetChanged();
		}
		activity.xListView.onLoadMoreFinished(pageStart);
	}

}
