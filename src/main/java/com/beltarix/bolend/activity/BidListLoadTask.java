/*
 * Loads the next page of bids for FragmentPage1's list, using the page's score and relation as the
 * cursor. fetchBids keeps the server list in bidList. showBids appends that list to page.bidInfos
 * and moves the cursor to the last item's score and relation. It then refreshes the adapter,
 * caches the whole list under the page name and reports the count to the list view.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

import java.util.List;

class BidListLoadTask extends AsyncTaskBase {
	final FragmentPage1 page;
	List<BidInfo> bidList = null;

	BidListLoadTask(FragmentPage1 page) {
		this.page = page;
	}

	@Override
	protected void onPostExecute(Object result) {
		showBids((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchBids((String[]) params);
	}

	/**
	 * The params are ignored. The request uses the cursor values that the previous load or refresh
	 * left on the page.
	 */
	protected Boolean fetchBids(String... params) {
		try {
			bidList = ServerApi.getBidList(page.getActivity(),
					page.score, page.relation);
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		page.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(page.getActivity(), errors)) {
			page.showToast(errors[0].getMessage());
		}
	}

	protected void showBids(Boolean result) {
		page.hideProgressDialog();
		// -1 is passed when the fetch failed, which keeps a failure apart from an empty page. For
		// example, 10 new bids give 10, while an empty page gives 0 and leaves the cursor
		// unchanged.
		int dataAmount = -1;
		if (result) {
			dataAmount = bidList.size();
			page.bidInfos.addAll(bidList);
			if (bidList.size() > 0) {
				page.score = bidList.get(bidList.size() - 1)
						.getScore();
				page.relation = bidList.get(bidList.size() - 1)
						.getRelation();
			}
			page.adapter.notifyDataSetChanged();
			// 缓存首页标的数据
			page.pageContentDAO.putContent(page.getPageName(),
					JsonUtils.toJson(page.bidInfos));
		}
		page.listView.onLoadMoreFinished(dataAmount);
	}
}
