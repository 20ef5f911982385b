/*
 * Loads the bound bank card info for CreditIndexActivity, then shows the credit index and caches
 * that info as JSON under the page name. On an ApiException the fetch returns false, and the error
 * goes to handleError. handleError hides the progress dialog and shows the message unless the
 * session has expired.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

class CreditIndexLoadTask extends AsyncTaskBase {

	final CreditIndexActivity owner;

	CreditIndexLoadTask(CreditIndexActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		applyCreditIndex((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchCreditIndex((String[]) params);
	}

	protected Boolean fetchCreditIndex(String... params) {
		try {
			// The result is stored on the owner so that showCreditIndex and the cache step can
			// read it after a true result.
			owner.bankCardsInfo = ServerApi.getBoundBankCards(owner.getBaseActivity());
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getBaseActivity(), errors)) {
			owner.showMessage(errors[0].getMessage());
		}
	}

	protected void applyCreditIndex(Boolean result) {
		owner.hideProgressDialog();
		if (result) {
			owner.showCreditIndex();
			// 缓存数据
			owner.pageContentDao.putContent(owner.getPageName(),
					JsonUtils.toJson(owner.bankCardsInfo));
		}
	}

}
