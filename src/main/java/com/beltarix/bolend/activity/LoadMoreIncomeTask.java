package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.page.IncomePage;

/**
 * Async task that loads more income list items.
 */
class LoadMoreIncomeTask extends com.beltarix.common.AsyncTaskBase {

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
        showError((com.beltarix.bolend.exception.ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMoreIncomes((String[]) params);
    }

    protected Boolean loadMoreIncomes(String... urls) {
        boolean success = true;
        try {
            IncomePage incomePageNext = com.beltarix.bolend.http.ServerApi.getCollectedInterest(
                    activity.getBaseActivity(), activity.pageCursor,
                    com.beltarix.bolend.http.ApiConstants.PAGE_SIZE);
            activity.investList = incomePageNext.getInvestList();
        } catch (com.beltarix.bolend.exception.ApiException e) {
            publishProgress(new com.beltarix.bolend.exception.ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(com.beltarix.bolend.exception.ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showProgress(errors[0].getMessage());
        }
    }

    protected void appendIncomes(Boolean result) {
        activity.hideProgressDialog();
        int count = -1;
        if (result && activity.investList != null) {
            count = activity.investList.size();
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
