/*
 * Loads the user's bound bank card info for FragmentPage4, caches it as JSON under the page name,
 * and may then show a one-off guide dialog. Errors appear as a toast unless ViewInjector treats
 * them as a session expiry.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

/**
 * Async task that loads bank card info (used for guide dialog).
 */
class GuideDialogTask extends AsyncTaskBase {

    final FragmentPage4 page;

    GuideDialogTask(FragmentPage4 fragment) {
        page = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        showGuideIfNeeded((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadUserInfo((String[]) params);
    }

    /**
     * Stores the result in the fragment's bankCardsInfo field, which showGuideIfNeeded reads
     * afterwards. A failure leaves the old value in place and returns false.
     */
    protected Boolean loadUserInfo(String... params) {
        boolean success = true;
        try {
            page.bankCardsInfo = ServerApi.getBoundBankCards(page.getActivity());
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        page.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(page.getActivity(), errors)) {
            page.showToast(errors[0].getMessage());
        }
    }

    /**
     * On success, initData runs before the info is cached. The guide dialog appears only when
     * nothing is stored under PageContent.fragmentPage4_guide and the user's ID card status in the
     * card info is not 2. The dialog builder receives pageContentDao.
     */
    protected void showGuideIfNeeded(Boolean result) {
        page.hideProgressDialog();
        if (result) {
            page.initData();
            // 存在缓存
            page.pageContentDao.putContent(page.getPageName(), JsonUtils.toJson(page.bankCardsInfo));

            PageContent pageContent = page.pageContentDao.getContentAs(PageContent.fragmentPage4_guide,
                    PageContent.class);

            // Show the guide once, only while identity verification is not complete
            if (pageContent == null && page.bankCardsInfo.getUserInfo().getIdCardStatus() != 2) {
                new CustomDialog.Builder(page.getActivity()).createGuideDialog(page.pageContentDao).show();
            }

        }
    }
}
