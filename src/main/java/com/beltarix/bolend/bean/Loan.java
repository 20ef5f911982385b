package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/** 借款标 */
public class Loan implements Serializable {

	/**
	 * Built from the /loan/list response in ServerApi.getLoanedList.
	 */
	private long loanId;
	private String description;
	/**
	 * Money fields are BigDecimal so amounts stay exact. Compare them with compareTo, because
	 * equals also compares scale, and 100.0 is not equal to 100.00.
	 */
	private BigDecimal amount;
	private BigDecimal annualInterestRate;		// 年化利率，百分数
	private BigDecimal interest;
	private int completeFlag;
	private int repayPhaseCount;
	private int repayPhaseUnit;
	private int repayType;
	private int icon;
	private String latitude;
	private String longitude;
	/**
	 * Together with amount this gives the remaining sum to raise. For example, amount 5000 and
	 * biddingAmount 3200 leave 1800.
	 */
	private BigDecimal biddingAmount;		// 已筹金额
	private Timestamp openTime;
	private Timestamp updateTime;
	private int state;		// 1：筹款中 2：筹款结束 3：还款中 4：已撤消 5：流标 6：已结束 7：逾期
	private int restMinutes;
	private String reasonDesc;
	/**
	 * Both 0 and 1 mean the current phase is unpaid, so test for 2 to detect that it has been
	 * repaid.
	 */
	private int ifRepay;		// 0/1：本期待还 2：本期已还
	private LoanPhase currLoanPhase;

	public long getLoanId() {
		return loanId;
	}

	public void setLoanId(long loanId) {
		this.loanId = loanId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getAnnualInterestRate() {
		return annualInterestRate;
	}

	public void setAnnualInterestRate(BigDecimal annualInterestRate) {
		this.annualInterestRate = annualInterestRate;
	}

	public BigDecimal getInterest() {
		return interest;
	}

	public void setInterest(BigDecimal interest) {
		this.interest = interest;
	}

	public int getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(int completeFlag) {
		this.completeFlag = completeFlag;
	}

	public int getRepayPhaseCount() {
		return repayPhaseCount;
	}

	public void setRepayPhaseCount(int repayPhaseCount) {
		this.repayPhaseCount = repayPhaseCount;
	}

	public int getRepayPhaseUnit() {
		return repayPhaseUnit;
	}

	public void setRepayPhaseUnit(int repayPhaseUnit) {
		this.repayPhaseUnit = repayPhaseUnit;
	}

	public int getRepayType() {
		return repayType;
	}

	public void setRepayType(int repayType) {
		this.repayType = repayType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public BigDecimal getBiddingAmount() {
		return biddingAmount;
	}

	public void setBiddingAmount(BigDecimal biddingAmount) {
		this.biddingAmount = biddingAmount;
	}

	public Timestamp getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Timestamp openTime) {
		this.openTime = openTime;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRestMinutes() {
		return restMinutes;
	}

	public void setRestMinutes(int restMinutes) {
		this.restMinutes = restMinutes;
	}

	public String getReasonDesc() {
		return reasonDesc;
	}

	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}

	public int getIfRepay() {
		return ifRepay;
	}

	public void setIfRepay(int ifRepay) {
		this.ifRepay = ifRepay;
	}

	public LoanPhase getCurrLoanPhase() {
		return currLoanPhase;
	}

	public void setCurrLoanPhase(LoanPhase currLoanPhase) {
		this.currLoanPhase = currLoanPhase;
	}
}
