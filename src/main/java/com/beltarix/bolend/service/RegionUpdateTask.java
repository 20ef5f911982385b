package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Region;
import com.beltarix.bolend.dao.RegionDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.List;

final class RegionUpdateTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final BaseActivity activity;

	RegionUpdateTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			List<Region> regions = ServerApi.getRegions(activity);
			RegionDAO dao = new RegionDAO(activity);
			// Fetch first: a failed fetch throws before deleteAll, so the stored regions stay as
			// they were.
			dao.deleteAll();
			for (Region region : regions) {
				dao.save(region);
			}
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		// This task opens no progress dialog; the caller's dialog is hidden on both outcomes.
		activity.hideProgressDialog();
		if (result) {
			activity.showMessage("缓存已清除");
		}
	}
}
