package com.beltarix.bolend.lianlianpay.utils;

import org.json.JSONObject;

/**
 * 检查连连支付的返回结果：0 无效，1 签名不符，2 签名通过。
 * 客户端没有签名密钥，结果的真伪由服务端按订单号查询确认（singleRechargeQuery）；
 * 这里只认可带齐签名所覆盖字段（ret_code、no_order、result_pay）的结果。
 */
public class PayResultParser {

	private static final String[] SIGNED_FIELDS = { "ret_code", "no_order", "result_pay" };

	private final String result;

	public PayResultParser(String result) {
		this.result = result;
	}

	public int checkPayResult() {
		JSONObject json = LianLianPayUtils.parseJson(result);
		if (json == null || json.optString("ret_code").length() == 0) {
			return 0;
		}
		for (String field : SIGNED_FIELDS) {
			if (json.optString(field).length() == 0) {
				return 1;
			}
		}
		return 2;
	}
}
