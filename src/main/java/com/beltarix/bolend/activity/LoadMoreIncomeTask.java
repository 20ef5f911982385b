/*
 * Fetches the next batch of collected-interest records for IncomeListActivity from its pageCursor,
 * appends them to adapterData and advances the cursor. It overwrites activity.investList, the same
 * field that IncomeListTask fills.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ApiConstants;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/**
 * Async task that loads more income list items.
 */
class LoadMoreIncomeTask extends AsyncTaskBase {

    final IncomeListActivity activity;

    LoadMoreIncomeTask(IncomeListActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        appendIncomes((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMoreIncomes((String[]) params);
    }

    protected Boolean loadMoreIncomes(String... params) {
        boolean success = true;
        try {
            // Only the invest list is kept from the response. Unlike in IncomeListTask, the page
            // object is neither stored nor cached.
            activity.investList = ServerApi.getCollectedInterest(
                    activity.getBaseActivity(), activity.pageCursor,
                    ApiConstants.PAGE_SIZE).getInvestList();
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

    protected void appendIncomes(Boolean result) {
        activity.hideProgressDialog();
        // The count passed to onLoadMoreFinished is -1 on failure or a null list, 0 for an empty
        // batch, and otherwise the batch size.
        int count = -1;
        if (result && activity.investList != null) {
            count = activity.investList.size();
            // Only a non-empty batch moves the cursor, to the last item's create time in
            // milliseconds. With 10 items, the 10th item's time becomes the next starting point;
            // with none, the cursor stays where it was.
            if (activity.investList.size() > 0) {
                activity.adapterData.addAll(activity.investList);
                activity.pageCursor = activity.investList.get(
                        activity.investList.size() - 1).getCreateTime().getTime();
            }
            activity.listAdapter.notifyDataSetChanged();
        }
        activity.xListView.onLoadMoreFinished(count);
    }
}
