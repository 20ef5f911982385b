// Stand-in for the LianLian pay SDK's MobileSecurePayer: no payment is made; the handler gets an unpaid result
// unless a test's own call has set it paid. The stand-in server asks it which orders were paid (isPaid).
package com.yintong.secure.main;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

	private static boolean paid = false;
	private static final java.util.Set<String> paidOrders = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

	/** Only a test calls this. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** The pay channel's answer to the merchant's order query. */
	public static boolean isPaid(String noOrder) {
		return paidOrders.contains(noOrder);
	}

	/**
	 * activity and isTestMode are ignored, and no pay screen opens, unlike the SDK.
	 */
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		return answer(content, handler, what);
	}

	public boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		return answer(content, handler, what);
	}

	private boolean answer(String content, Handler handler, int what) {
		JSONObject result = new JSONObject();
		try {
			JSONObject order = new JSONObject(content);
			result.put("no_order", order.optString("no_order"));
			result.put("money_order", order.optString("money_order"));
			if (paid) {
				paidOrders.add(order.optString("no_order"));
				result.put("ret_code", "0000").put("ret_msg", "交易成功").put("result_pay", "SUCCESS");
			} else {
				result.put("ret_code", "1006").put("ret_msg", "用户中途取消支付");
			}
		} catch (JSONException e) {
			return false;
		}
		handler.obtainMessage(what, result.toString()).sendToTarget();
		return true;
	}
}
