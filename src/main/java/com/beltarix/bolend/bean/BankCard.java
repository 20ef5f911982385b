/*
 * A plain Serializable record of one bound card, with one getter and setter per field and no
 * validation or logic.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;

/** 已绑定的银行卡 */
public class BankCard implements Serializable {

	private long cardId;
	private int bankId;
	private String bankName;
	/**
	 * Held as a String, so leading zeros and the full length are kept as given.
	 */
	private String bankCardNo;
	private int withdrawInfoFlag;		// 1：还需补充开户行信息

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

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

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public int getWithdrawInfoFlag() {
		return withdrawInfoFlag;
	}

	public void setWithdrawInfoFlag(int withdrawInfoFlag) {
		this.withdrawInfoFlag = withdrawInfoFlag;
	}
}
