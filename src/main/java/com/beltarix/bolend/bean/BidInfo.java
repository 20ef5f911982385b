/*
 * Plain Serializable record for one loan listing, with accessors and no logic. Money and the rate
 * are BigDecimal so no binary rounding creeps in, times are Timestamp or milliseconds, and
 * relation and state are int codes whose meanings are noted on their fields.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

/** 首页的借款标 */
public class BidInfo implements Serializable {

	private long id;
	private int relation;		// 0：自己 1：好友 2：通讯录 11：二度 20：系统二度
	private long score;		// 分页游标
	private int relationCount;		// 共同好友数
	private int state;		// 1：筹款中 2：筹款结束 3：还款中
	private String from;
	/**
	 * icon is an int code; this class does not map it to an image.
	 */
	private int icon;
	private Timestamp openTime;
	private BigDecimal amount;
	/**
	 * With amount 10000 and bidAmount 3000, the listing would be 30 percent funded; this class
	 * stores both and derives nothing.
	 */
	private BigDecimal bidAmount;		// 已筹金额
	/**
	 * Stored as given; nothing here scales or rounds it.
	 */
	private BigDecimal annualInterestRate;
	private int phaseCount;
	/**
	 * E.g. 3,600,000 means one hour remains.
	 */
	private long remainTime;		// 毫秒
	private String description;
	private String address;
	/**
	 * Values are typed Object, so readers must cast them.
	 */
	private Map<String, Object> ext;		// friends：共同好友

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public int getRelationCount() {
		return relationCount;
	}

	public void setRelationCount(int relationCount) {
		this.relationCount = relationCount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Timestamp getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Timestamp openTime) {
		this.openTime = openTime;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getBidAmount() {
		return bidAmount;
	}

	public void setBidAmount(BigDecimal bidAmount) {
		this.bidAmount = bidAmount;
	}

	public BigDecimal getAnnualInterestRate() {
		return annualInterestRate;
	}

	public void setAnnualInterestRate(BigDecimal annualInterestRate) {
		this.annualInterestRate = annualInterestRate;
	}

	public int getPhaseCount() {
		return phaseCount;
	}

	public void setPhaseCount(int phaseCount) {
		this.phaseCount = phaseCount;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the map itself, so changes made through it show in this object.
	 */
	public Map<String, Object> getExt() {
		return ext;
	}

	public void setExt(Map<String, Object> ext) {
		this.ext = ext;
	}
}
