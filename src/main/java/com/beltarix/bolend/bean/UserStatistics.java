/*
 * Holds a user's running lending and investing totals as a serializable snapshot: counts as int,
 * money as BigDecimal, and the record's create and update times as java.sql.Timestamp. Every
 * member is a plain getter or setter, so no total is derived from another here and whatever
 * figures are set are returned unchanged. Int counts read 0 while BigDecimal and Timestamp fields
 * read null until set, so readers of the amounts handle null separately from zero.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class UserStatistics implements Serializable {

	private static final long serialVersionUID = -5302729049303782428L;
	
	private long userId;
	private int totalInvestCount;					// 累计投标笔数
	/**
	 * Amounts are BigDecimal, so two values that differ only in scale, such as 1.0 and 1.00, are
	 * unequal under equals but equal under compareTo.
	 */
	private BigDecimal totalInvestAmount;			// 累计投标金额
	/**
	 * totalToReturnAmount and the three returned totals below are separate fields; nothing here
	 * keeps any sum among them consistent.
	 */
	private BigDecimal totalToReturnAmount;			// 待收金额
	private BigDecimal totalReturnedPrincipal;		// 已返本金
	private BigDecimal totalReturnedInterest;		// 已返利息
	private BigDecimal totalReturnedOverdueInterest;// 已返逾期利息
	/**
	 * Loan count and successful loan count are set independently; this class does not keep the
	 * successful count at or below the total.
	 */
	private int totalLoanCount;						// 累计借款笔数
	private int totalSuccessLoanCount;				// 累计借款成功笔数
	private BigDecimal totalSuccessLoanAmount;		// 累计借款成功金额
	private BigDecimal totalToRepayAmount;			// 待还金额
	private BigDecimal totalRepaidAmount;			// 已还金额
	private BigDecimal lastReturnedAmount;			// 上次回款金额
	/**
	 * The getters hand back the stored Timestamp object itself and the setters keep the one passed
	 * in; Timestamp is mutable, so changing a returned or passed instance changes this snapshot.
	 */
	private Timestamp createTime;
	private Timestamp updateTime;
	/**
	 * Each pending side has both a count of items and a count of people, kept as unrelated ints
	 * that are set and read separately.
	 */
	private int totalToReturnCount;					// 待收总笔数
	private int totalToReturnPerson;				// 待收总人数
	private int totalToRepayCount;					// 待还总笔数
	private int totalToRepayPerson;					// 待还总人数
	/**
	 * The overdue, repaid-overdue and repaid counts have independent setters; this class does not
	 * check that repaid overdue stays within overdue.
	 */
	private int totalOverdueCount;					// 总逾期笔数
	private int totalRepaidOverdueCount;			// 总已还逾期笔数
	private int totalRepaidCount;					// 总已还笔数
	/**
	 * Like the other amounts, today's interest is null until set rather than zero.
	 */
	private BigDecimal todayInterest; 				// 今日待收利息
	private BigDecimal totalAssets;        // 总资产
	/**
	 * totalToReturnInterest has no comment of its own and, like totalAssets, is stored as given
	 * rather than derived from the other amounts.
	 */
	private BigDecimal totalToReturnInterest;
	
	public BigDecimal getTodayInterest() {
		return todayInterest;
	}

	public void setTodayInterest(BigDecimal todayInterest) {
		this.todayInterest = todayInterest;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getTotalInvestCount() {
		return totalInvestCount;
	}

	public void setTotalInvestCount(int totalInvestCount) {
		this.totalInvestCount = totalInvestCount;
	}

	public BigDecimal getTotalInvestAmount() {
		return totalInvestAmount;
	}

	public void setTotalInvestAmount(BigDecimal totalInvestAmount) {
		this.totalInvestAmount = totalInvestAmount;
	}

	public BigDecimal getTotalToReturnAmount() {
		return totalToReturnAmount;
	}

	public void setTotalToReturnAmount(BigDecimal totalToReturnAmount) {
		this.totalToReturnAmount = totalToReturnAmount;
	}

	public BigDecimal getTotalReturnedPrincipal() {
		return totalReturnedPrincipal;
	}

	public void setTotalReturnedPrincipal(BigDecimal totalReturnedPrincipal) {
		this.totalReturnedPrincipal = totalReturnedPrincipal;
	}

	public BigDecimal getTotalReturnedInterest() {
		return totalReturnedInterest;
	}

	public void setTotalReturnedInterest(BigDecimal totalReturnedInterest) {
		this.totalReturnedInterest = totalReturnedInterest;
	}

	public BigDecimal getTotalReturnedOverdueInterest() {
		return totalReturnedOverdueInterest;
	}
	
	public BigDecimal getLastReturnedAmount() {
        return lastReturnedAmount;
    }

    public void setLastReturnedAmount(BigDecimal lastReturnedAmount) {
        this.lastReturnedAmount = lastReturnedAmount;
    }

    public void setTotalReturnedOverdueInterest(
			BigDecimal totalReturnedOverdueInterest) {
		this.totalReturnedOverdueInterest = totalReturnedOverdueInterest;
	}

	public int getTotalLoanCount() {
		return totalLoanCount;
	}

	public void setTotalLoanCount(int totalLoanCount) {
		this.totalLoanCount = totalLoanCount;
	}

	public int getTotalSuccessLoanCount() {
		return totalSuccessLoanCount;
	}

	public void setTotalSuccessLoanCount(int totalSuccessLoanCount) {
		this.totalSuccessLoanCount = totalSuccessLoanCount;
	}

	public BigDecimal getTotalSuccessLoanAmount() {
		return totalSuccessLoanAmount;
	}

	public void setTotalSuccessLoanAmount(BigDecimal totalSuccessLoanAmount) {
		this.totalSuccessLoanAmount = totalSuccessLoanAmount;
	}

	public BigDecimal getTotalToRepayAmount() {
		return totalToRepayAmount;
	}

	public void setTotalToRepayAmount(BigDecimal totalToRepayAmount) {
		this.totalToRepayAmount = totalToRepayAmount;
	}

	public BigDecimal getTotalRepaidAmount() {
		return totalRepaidAmount;
	}

	public void setTotalRepaidAmount(BigDecimal totalRepaidAmount) {
		this.totalRepaidAmount = totalRepaidAmount;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public int getTotalToReturnCount() {
		return totalToReturnCount;
	}

	public void setTotalToReturnCount(int totalToReturnCount) {
		this.totalToReturnCount = totalToReturnCount;
	}

	public int getTotalToRepayCount() {
		return totalToRepayCount;
	}

	public void setTotalToRepayCount(int totalToRepayCount) {
		this.totalToRepayCount = totalToRepayCount;
	}

	public BigDecimal getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(BigDecimal totalAssets) {
		this.totalAssets = totalAssets;
	}

	public int getTotalOverdueCount() {
		return totalOverdueCount;
	}

	public void setTotalOverdueCount(int totalOverdueCount) {
		this.totalOverdueCount = totalOverdueCount;
	}

	public int getTotalRepaidOverdueCount() {
		return totalRepaidOverdueCount;
	}

	public void setTotalRepaidOverdueCount(int totalRepaidOverdueCount) {
		this.totalRepaidOverdueCount = totalRepaidOverdueCount;
	}

	public int getTotalRepaidCount() {
		return totalRepaidCount;
	}

	public void setTotalRepaidCount(int totalRepaidCount) {
		this.totalRepaidCount = totalRepaidCount;
	}

	public int getTotalToReturnPerson() {
		return totalToReturnPerson;
	}

	public void setTotalToReturnPerson(int totalToReturnPerson) {
		this.totalToReturnPerson = totalToReturnPerson;
	}

	public int getTotalToRepayPerson() {
		return totalToRepayPerson;
	}

	public void setTotalToRepayPerson(int totalToRepayPerson) {
		this.totalToRepayPerson = totalToRepayPerson;
	}

	public BigDecimal getTotalToReturnInterest() {
		return totalToReturnInterest;
	}

	public void setTotalToReturnInterest(BigDecimal totalToReturnInterest) {
		this.totalToReturnInterest = totalToReturnInterest;
	}

}
