/*
 * Refreshes InvestedListActivity's invested list from the first page. The background step resets
 * the paging keys to 0 and fetches a page. On success, refreshInvestedList builds a new adapter
 * and moves the three paging keys to the last item, where a later load can continue. A non-empty
 * list is cached as JSON under the page name. Errors are shown, and a no-account code is also
 * passed to handleResultCode.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.adapter.InvestListAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

/**
 * Async task that loads the invested list.
 */
class InvestedListTask extends AsyncTaskBase {

    final InvestedListActivity activity;

    InvestedListTask(InvestedListActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        refreshInvestedList((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInvestedList((String[]) params);
    }

    protected Boolean loadInvestedList(String... params) {
        boolean success = true;
        try {
            // Cursor, invest status and loan status are all reset to 0, so the request starts from
            // the top rather than continuing from an earlier page.
            activity.pageCursor = 0L;
            activity.investStatus = 0;
            activity.loanStatus = 0;
            activity.investedListPage = ServerApi.getInvestedList(activity.getBaseActivity(),
                    activity.pageCursor, activity.investStatus,
                    activity.loanStatus, ApiConstants.PAGE_SIZE);
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
            // Only CODE_NO_ACCOUNT is passed to handleResultCode, and only when the error is not
            // treated as a session expiry.
            if (errors[0].getCode() == BaseActivity.CODE_NO_ACCOUNT) {
                activity.handleResultCode(errors[0].getCode());
            }
        }
    }

    protected void refreshInvestedList(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.investList = activity.investedListPage.getInvestedList();
            activity.listAdapter = new InvestListAdapter(activity.getBaseActivity(),
                    activity.investList);
            // The next-page keys come from the last item: its create time in milliseconds, its
            // status and its loan's state. For example, with 20 items, item 19 supplies all three.
            // An empty page leaves the keys at 0 and skips caching.
            if (activity.investList.size() > 0) {
                activity.pageCursor = activity.investList.get(
                        activity.investList.size() - 1).getCreateTime().getTime();
                activity.investStatus = activity.investList.get(
                        activity.investList.size() - 1).getStatus();
                activity.loanStatus = activity.investList.get(
                        activity.investList.size() - 1).getLoan().getState();
                activity.pageContentDao.putContent(activity.getPageName(),
                        JsonUtils.toJson(activity.investList));
            }
            activity.xListView.setAdapter(activity.listAdapter);
            activity.xListView.onRefreshFinished(activity.investList.size(), activity.getPageName());
        } else {
            activity.xListView.onRefreshFailed();
        }
    }
}
