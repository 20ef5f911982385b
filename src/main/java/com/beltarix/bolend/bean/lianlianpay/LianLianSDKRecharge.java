/*
 * Serializable order holder whose only field is the order number, read by RechargeHandler to
 * confirm a payment.
 */
package com.beltarix.bolend.bean.lianlianpay;

import java.io.Serializable;

/** 服务端签好的连连支付订单 */
public class LianLianSDKRecharge implements Serializable {

	private String no_order;		// 商户订单号

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}
}
