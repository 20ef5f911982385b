package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 取芝麻授权地址，打开授权网页 */
class ZhimaAuthTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final ZhimaCheckActivity activity;

	ZhimaAuthTask(ZhimaCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog opened here is closed on both the success and the error path.
		activity.showProgressDialog(activity.getBaseActivity(), "正在获取授权地址...");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.zhimaAuthUrl = ServerApi.getZhimaAuthUrl(activity.getBaseActivity());
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... exceptions) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		activity.hideProgressDialog();
		if (!loaded) {
			return;
		}
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		// The auth URL and the score limit both go to the web page. This page then closes, so back
		// skips it.
		map.put("zhimaUrl", activity.zhimaAuthUrl);
		map.put("zhimaScoreLimit", activity.scoreLimit);
		activity.startActivity(ZhimaCheckWebviewActivity.class, map);
		activity.finish();
	}
}
