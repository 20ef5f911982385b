package com.beltarix.bolend.lianlianpay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** 连连支付结果的解析 */
public final class LianLianPayUtils {

	private LianLianPayUtils() {
	}

	/** 结果串转为 JSON 对象，不是 JSON 对象时返回 null */
	public static JSONObject parseJson(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
