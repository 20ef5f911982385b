/*
 * Saves a picked region as the user's home city in the background. It fetches the profile, sets
 * the address to the parent name plus the region name, sets the region id, and sends the profile
 * back. On success it opens UserInfoActivity and finishes the current screen. An ApiException is
 * routed through publishProgress to showError.
 */
package com.beltarix.bolend.adapter;

import com.beltarix.bolend.activity.UserInfoActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class HomeCityUpdateTask extends AsyncTaskBase
{
	final RegionClickListener listener;

	HomeCityUpdateTask(RegionClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onLoadFinished((Boolean)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		showError((ApiException[])values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return updateHomeCity((String[]) params);
	}

	protected Boolean updateHomeCity(String[] params)
	{
		boolean success = true;
		try
		{
			UserInfo userInfo = ServerApi.getUserProfile(listener.adapter.activity, 0L, 0);
			// A null profile skips the update, but success stays true, so onLoadFinished still
			// navigates.
			if (userInfo != null) {
				userInfo.setUserAddress(listener.adapter.parentName + " " + listener.region.getName());
				userInfo.setHomeCityId(listener.region.getId());
				ServerApi.updateUser(listener.adapter.activity, userInfo);
			}
		} catch (ApiException e)
		{
			publishProgress(new ApiException[] { e });
			success = false;
		}
		return success;
	}

	protected void showError(ApiException[] params)
	{
		listener.adapter.activity.hideProgressDialog();
		if (ViewInjector.isSessionExpired(listener.adapter.activity, params))
			return;
		// Only the first exception is shown; when ViewInjector reports the session as expired, no
		// message appears here.
		listener.adapter.activity.showMessage(params[0].getMessage());
	}

	protected void onLoadFinished(Boolean loaded)
	{
		listener.adapter.activity.hideProgressDialog();
		// On failure the dialog is hidden and the user stays on the region screen.
		if (loaded.booleanValue())
		{
			listener.adapter.activity.startActivity(UserInfoActivity.class);
			listener.adapter.activity.finish();
		}
	}
}
