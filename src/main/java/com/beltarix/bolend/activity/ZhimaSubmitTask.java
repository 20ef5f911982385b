package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 用授权查芝麻分，达到门槛显示分数，否则认证失败 */
class ZhimaSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final ZhimaCheckWebviewActivity activity;

	int score;

	ZhimaSubmitTask(ZhimaCheckWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// params are not read. Only the score is fetched.
			score = ServerApi.getZhimaScore(activity.getBaseActivity());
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
		// False means the ApiException went to publishError, so this only closes the dialog.
		if (!loaded) {
			return;
		}
		// The limit is inclusive, so a score equal to scoreLimit passes. This page finishes so
		// that back does not return to it.
		if (score >= activity.scoreLimit) {
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("score", score);
			activity.startActivity(ZhimaScoreActivity.class, map);
			activity.finish();
		} else {
			activity.onAuthFailed();
		}
	}
}
