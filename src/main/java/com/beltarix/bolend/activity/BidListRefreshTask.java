/*
 * Reloads the first page of bids for FragmentPage1, replacing the list rather than appending to
 * it. fetchBids asks the server with zero score and relation, deletes the cached
 * "overdueLoanerData" row and clears needsRefresh. On success showBids swaps in the new list and a
 * new adapter and hides the overdue-loaner layout. It also resets the paging cursor, caches the
 * list, clears the tab message record and refreshes the tab badges before ending the refresh. On
 * failure it reports a failed refresh.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.adapter.BidInfoAdapter;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

import java.util.List;

class BidListRefreshTask extends AsyncTaskBase {

	final FragmentPage1 owner;
	List<BidInfo> bids;

	BidListRefreshTask(FragmentPage1 owner) {
		this.owner = owner;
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

	protected Boolean fetchBids(String... params) {
		try {
			// Unlike the load-more task, which passes the saved cursor, this call starts from zero
			// values.
			bids = ServerApi.getBidList(owner.getActivity(), 0L, 0);
			owner.pageContentDAO.deleteByField("key", "overdueLoanerData");
			owner.needsRefresh = false;
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getActivity(), errors)) {
			// Error code 101007 calls reloadOverdue on the page instead of showing a toast. Any
			// other code shows the message.
			if (errors[0].getCode() == 101007) {
				owner.reloadOverdue();
			} else {
				owner.showToast(errors[0].getMessage());
			}
		}
	}

	protected void showBids(Boolean result) {
		owner.hideProgressDialog();
		if (result) {
			owner.bidInfos = bids;
			owner.setHeaderTitle("友借友还");
			owner.overdueLoanerLayout.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
			owner.loanText.setVisibility(View.VISIBLE);
			// A new adapter is built so the list view is bound to the replaced owner.bidInfos
			// list.
			owner.adapter = new BidInfoAdapter(owner.getFragment(),
										owner.bidInfos);
			// The cursor is taken from the last bid so the next load-more continues from it. An
			// empty result leaves the old cursor values in place.
			if (owner.bidInfos.size() > 0) {
				owner.score = owner.bidInfos.get(owner.bidInfos.size() - 1)
						.getScore();
				owner.relation = owner.bidInfos.get(owner.bidInfos.size() - 1)
						.getRelation();
			}
			// 缓存首页标的数据
			owner.pageContentDAO.putContent(owner.getPageName(),
					JsonUtils.toJson(owner.bidInfos));
			owner.listView.setAdapter(owner.adapter);
			// The tabMsg_0 record is deleted before the badges are refreshed. The host activity
			// must be a MainTabs, or the cast on the next line fails.
			owner.pageContentDAO.deleteByField("key", PageContent.tabMsg_0);
			((MainTabs) owner.getActivity()).refreshTabBadges();
			owner.listView.onRefreshFinished(owner.bidInfos.size(), owner.getPageName());
		} else {
			owner.listView.onRefreshFailed();
		}
	}

}
