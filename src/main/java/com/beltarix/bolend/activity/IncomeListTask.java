/*
 * Loads collected-interest records for IncomeListActivity at its current pageCursor and replaces
 * the list contents with them. The response page is stored on the activity and its invest list is
 * copied to activity.investList. refreshIncomeList then rebuilds adapterData, caches the page JSON
 * under the page name, and reports the finished refresh to the list view.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

/**
 * Async task that loads the income list.
 */
class IncomeListTask extends AsyncTaskBase {

    final IncomeListActivity activity;

    IncomeListTask(IncomeListActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        refreshIncomeList((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadIncomes((String[]) params);
    }

    protected Boolean loadIncomes(String... params) {
        boolean success = true;
        try {
            // Uses activity.pageCursor as it stands and does not change it. The batch size comes
            // from ApiConstants.PAGE_SIZE.
            activity.incomePage = ServerApi.getCollectedInterest(activity.getBaseActivity(),
                    activity.pageCursor, ApiConstants.PAGE_SIZE);
            activity.investList = activity.incomePage.getInvestList();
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
        }
    }

    protected void refreshIncomeList(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            activity.hideEmptyLayout();
            // Clears the adapter data before adding to it. A null investList therefore leaves an
            // empty list with nothing cached, and onRefreshFinished receives 0.
            activity.adapterData.clear();
            if (activity.investList != null) {
                activity.adapterData.addAll(activity.investList);
                activity.pageContentDao.putContent(activity.getPageName(),
                        JsonUtils.toJson(activity.incomePage));
            }
            activity.listAdapter.notifyDataSetChanged();
            activity.xListView.onRefreshFinished(activity.adapterData.size(), activity.getPageName());
        } else {
            // On failure the list view is told the refresh failed, and adapterData keeps its
            // previous rows.
            activity.xListView.onRefreshFailed();
        }
    }
}
