/*
 * Runs a single recharge query for the given order number and then starts a PayResultTimer for the
 * activity, type and params.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.Map;

final class CountdownStartTask extends AsyncTaskBase {

	final BaseActivity activity;
	final String orderNo;
	final int type;
	final Map params;

	CountdownStartTask(final BaseActivity activity, final String orderNo, final int type, final Map params) {
		this.activity = activity;
		this.orderNo = orderNo;
		this.type = type;
		this.params = params;
	}

	@Override
	protected void onPostExecute(Object result) {
		startCountdown((Boolean) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryRecharge((String[]) params);
	}

	/**
	 * Any exception, not only ApiException, is printed and turns the result to false.
	 */
	protected Boolean queryRecharge(final String... params) {
		boolean success = true;
		try {
			ServerApi.singleRechargeQuery(activity, orderNo, true);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * The result is ignored, so the timer starts whether or not the query succeeded. The params
	 * passed here is the Map given to the constructor.
	 */
	protected void startCountdown(final Boolean result) {
		new PayResultTimer(5000L, 1000L, activity, type, params).start();
	}
}
