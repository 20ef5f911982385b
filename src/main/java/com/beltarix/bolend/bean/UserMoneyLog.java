/*
 * A Serializable money log entry with trade type, comment, amount, balance and time, plus a
 * transient view slot like the one in MessageMeta.
 */
package com.beltarix.bolend.bean;

import com.beltarix.bolend.view.SlidingDeleteSlideView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/** 资金流水 */
public class UserMoneyLog implements Serializable {

	/**
	 * By that rule type 19 is income and type 20 is not; nothing in this class applies it.
	 */
	private int tradeType;		// 小于20为收入
	private String tradeComment;
	private BigDecimal amount;
	private BigDecimal balanceAmount;		// 交易后余额
	private Timestamp createTime;

	/**
	 * transient: the view is skipped when serialized and comes back null.
	 */
	public transient SlidingDeleteSlideView slideView;

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeComment() {
		return tradeComment;
	}

	public void setTradeComment(String tradeComment) {
		this.tradeComment = tradeComment;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(BigDecimal balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
}
