/*
 * Loads the asset detail for a FragmentPage3 and caches it. fetchAssetDetail stores the server
 * result in owner.assetDetail and returns true; on an ApiException it passes the error to
 * publishProgress and returns false. The error reaches handleError through onProgressUpdate, and
 * the Boolean reaches showAssetDetail through onPostExecute.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

class AssetDetailLoadTask extends AsyncTaskBase {

	final FragmentPage3 owner;

	AssetDetailLoadTask(FragmentPage3 owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		showAssetDetail((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAssetDetail((String[]) params);
	}

	/**
	 * The params are ignored. The result is kept on the owner rather than returned, so assetDetail
	 * is only meant to be read after a true result.
	 */
	protected Boolean fetchAssetDetail(String... params) {
		try {
			owner.assetDetail = ServerApi.getAssetDetail(owner.getActivity());
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getActivity(), errors)) {
			owner.showToast(errors[0].getMessage());
		}
	}

	protected void showAssetDetail(Boolean result) {
		// On a false result nothing is done here, because handleError has already hidden the
		// dialog and reported the error.
		if (result) {
			owner.initData();
			// 缓存我的数据
			owner.pageContentDao.putContent(owner.getPageName(),
					JsonUtils.toJson(owner.assetDetail));
		}
	}

}
