/*
 * Turns the payment SDK's result string into either a server-side payment confirmation or an
 * alert. Only messages whose what is 1 are parsed; the payment counts only if ret_code is 0000 or
 * 2008, PayResultParser reports 2 and result_pay is SUCCESS or PROCESSING, and then
 * UserActions.confirmPayment gets the order number, a type and the card, amount and over-recharge
 * details.
 */
package com.beltarix.bolend.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beltarix.bolend.lianlianpay.utils.LianLianPayUtils;
import com.beltarix.bolend.lianlianpay.utils.PayResultParser;
import com.beltarix.bolend.service.UserActions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 充值支付结果 */
class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String result = (String) msg.obj;
			JSONObject jsonRet = LianLianPayUtils.parseJson(result);
			String retCode = jsonRet.optString("ret_code");
			String resultPay = jsonRet.optString("result_pay");
			boolean paid = "SUCCESS".equalsIgnoreCase(resultPay) || "PROCESSING".equalsIgnoreCase(resultPay);
			if (("0000".equals(retCode) || "2008".equals(retCode))
					&& new PayResultParser(result).checkPayResult() == 2 && paid) {
				Map<String, Serializable> userData = new HashMap<String, Serializable>();
				userData.put("bankCardNumberInfo", activity.bankCardTail);
				userData.put("amount", activity.amountText);
				userData.put("rechange", true);
				userData.put("overRechange", activity.overRecharge);
				// Type 3 for an over-recharge, otherwise 2.
				UserActions.confirmPayment(activity, activity.sdkRecharge.getNo_order(),
						activity.overRecharge ? 3 : 2, userData);
			} else {
				String retMsg = jsonRet.optString("ret_msg");
				// An empty or missing ret_msg falls back to a fixed failure text.
				activity.showAlert(TextUtils.isEmpty(retMsg) ? "充值未成功" : retMsg);
			}
		}
		super.handleMessage(msg);
	}
}
