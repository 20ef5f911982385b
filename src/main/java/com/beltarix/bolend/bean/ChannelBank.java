package com.beltarix.bolend.bean;

import java.io.Serializable;

/** 支付通道支持的银行 */
public class ChannelBank implements Serializable {

	/**
	 * Sent as the bankId parameter when binding a card.
	 */
	private int bankId;
	private String bankName;

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
