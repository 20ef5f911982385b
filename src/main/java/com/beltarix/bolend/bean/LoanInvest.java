/*
 * Carries one investment in a loan, both as a row for list views (it extends ListItem) and as a
 * Serializable object that can be passed whole. Money is held as BigDecimal and moments as
 * Timestamp. Alongside the plain loanId, it embeds the related Loan and the borrower's UserInfo.
 * Unlike Friend, it has no ORMLite annotations. Its only logic is getFrom, which turns relation
 * into a source label using Friend's REL_ constants.
 */
package com.beltarix.bolend.bean;

import com.beltarix.bolend.view.ListItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 投资的 JavaBean 投标
 */
public class LoanInvest extends ListItem implements Serializable {
    /**
     * Pins the serialized form; changing it breaks reading previously serialized LoanInvest
     * objects.
     */
    private static final long serialVersionUID = -2994182400334111996L;


    /** 投标记录的主键 */
    private long investId;
    /** 投标者id */
    private long userId;
    /** 对应的标id */
    private long loanId;
    /** 投标金额 */
    private BigDecimal amount;
    /** 投资状态 */
    private int status;
    /** 未来最后一期的本金补偿部分 */
    private BigDecimal finalPhasePrincipalCompensation;
    /** 每期的固定还款金额 */
    private BigDecimal phaseReturnAmount;
    /** 剩余期数 */
    private int remainPhaseCount;
    /** 已还款的期数List */
    private String returnedPhaseList;
    /** 逾期的期数List */
    private String overduePhaseList;
    /** 计划回收本金 */
    private BigDecimal plannedPrincipal;
    /** 计划回收的利息 */
    private BigDecimal plannedInterest;
    /** 已收的本金 */
    private BigDecimal collectedPrincipal;
    /** 已收的利息 */
    private BigDecimal collectedInterest;
    /** 最近一次的还款期的时间 */
    private Timestamp lastPhaseRepayTime;
    /** 下一期的还款时间 */
    private Timestamp nextPhaseRepayTime;
    /** 整个标的最后一期的还款时间 */
    private Timestamp finalPhaseRepayTime;
    /** 拖欠天数 天 */
    private int overdueDays;
    /** 逾期利息 元 */
    private BigDecimal overdueInterest;
    /** 投资生成的时间 */
    private Timestamp createTime;
    /** 更新时间 */
    private Timestamp updateTime;

    /** 当前期拖欠天数：天 */
    private int currPhaseOverdueDays;
    /** 与我的关系：REL_SELF， REL_FRIEND，REL_CONTACT 等 */
    private int relation;
    /** 年化收益率 */
    private BigDecimal annualInterestRate;
    /**
     * The overdue day rate is kept as a String, unlike annualInterestRate, so no arithmetic is
     * done on it here and its format is whatever the setter was given.
     */
    private String investOverdueDayRate;


    /** 投标的所属标的 */
    private Loan loan;
    /** 借款人信息 JavaBean */
    private UserInfo loanerUserInfo;
    /** 总利息 */
    private BigDecimal totalInterest;

    /** 计划回款的期数List */
    private String plannedReturnPhaseList;


    public long getInvestId() {
        return investId;
    }

    public void setInvestId(long investId) {
        this.investId = investId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLoanId() {
        return loanId;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    /**
     * amount and the other BigDecimal fields have no initializer, so they are null until set;
     * callers must check for null before calling add or compareTo on them.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public BigDecimal getFinalPhasePrincipalCompensation() {
        return finalPhasePrincipalCompensation;
    }

    public void setFinalPhasePrincipalCompensation(BigDecimal finalPhasePrincipalCompensation) {
        this.finalPhasePrincipalCompensation = finalPhasePrincipalCompensation;
    }

    public BigDecimal getPhaseReturnAmount() {
        return phaseReturnAmount;
    }

    public void setPhaseReturnAmount(BigDecimal phaseReturnAmount) {
        this.phaseReturnAmount = phaseReturnAmount;
    }

    public int getRemainPhaseCount() {
        return remainPhaseCount;
    }

    public void setRemainPhaseCount(int remainPhaseCount) {
        this.remainPhaseCount = remainPhaseCount;
    }

    /**
     * The returned, overdue and planned phase lists are each a single String, not a List; this
     * class never parses or checks them.
     */
    public String getReturnedPhaseList() {
        return returnedPhaseList;
    }

    public void setReturnedPhaseList(String returnedPhaseList) {
        this.returnedPhaseList = returnedPhaseList;
    }

    public String getOverduePhaseList() {
        return overduePhaseList;
    }

    public void setOverduePhaseList(String overduePhaseList) {
        this.overduePhaseList = overduePhaseList;
    }

    /**
     * Planned and collected principal and interest are set independently. Nothing here keeps
     * collected at or below planned, or derives remainPhaseCount from them.
     */
    public BigDecimal getPlannedPrincipal() {
        return plannedPrincipal;
    }

    public void setPlannedPrincipal(BigDecimal plannedPrincipal) {
        this.plannedPrincipal = plannedPrincipal;
    }

    public BigDecimal getPlannedInterest() {
        return plannedInterest;
    }

    public void setPlannedInterest(BigDecimal plannedInterest) {
        this.plannedInterest = plannedInterest;
    }

    public BigDecimal getCollectedPrincipal() {
        return collectedPrincipal;
    }

    public void setCollectedPrincipal(BigDecimal collectedPrincipal) {
        this.collectedPrincipal = collectedPrincipal;
    }

    public BigDecimal getCollectedInterest() {
        return collectedInterest;
    }

    public void setCollectedInterest(BigDecimal collectedInterest) {
        this.collectedInterest = collectedInterest;
    }

    public Timestamp getLastPhaseRepayTime() {
        return lastPhaseRepayTime;
    }

    public void setLastPhaseRepayTime(Timestamp lastPhaseRepayTime) {
        this.lastPhaseRepayTime = lastPhaseRepayTime;
    }

    public Timestamp getNextPhaseRepayTime() {
        return nextPhaseRepayTime;
    }

    public void setNextPhaseRepayTime(Timestamp nextPhaseRepayTime) {
        this.nextPhaseRepayTime = nextPhaseRepayTime;
    }

    public Timestamp getFinalPhaseRepayTime() {
        return finalPhaseRepayTime;
    }

    public void setFinalPhaseRepayTime(Timestamp finalPhaseRepayTime) {
        this.finalPhaseRepayTime = finalPhaseRepayTime;
    }

    /**
     * overdueDays and currPhaseOverdueDays are separate counters; neither is derived from the
     * other or from the repay times.
     */
    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    public BigDecimal getOverdueInterest() {
        return overdueInterest;
    }

    public void setOverdueInterest(BigDecimal overdueInterest) {
        this.overdueInterest = overdueInterest;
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


    /**
     * The embedded Loan is set independently of loanId. Nothing here keeps the two in step, and
     * loan may be null while loanId is set.
     */
    public Loan getLoan() {
        return loan;
    }

    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    public int getCurrPhaseOverdueDays() {
        return currPhaseOverdueDays;
    }

    public void setCurrPhaseOverdueDays(int currPhaseOverdueDays) {
        this.currPhaseOverdueDays = currPhaseOverdueDays;
    }

    public BigDecimal getAnnualInterestRate() {
        return annualInterestRate;
    }

    public void setAnnualInterestRate(BigDecimal annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    /**
     * relation holds one of Friend's REL_ codes and is the value getFrom reads.
     */
    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * 根据与我的关系返回来源描述，比如 "朋友的朋友"，"我"
     */
    public String getFrom(){
        // Starts as an empty string, so any relation without a case returns "" rather than null.
        // This covers REL_DEGREE1 (10), REL_DEGREE1OR2 (12), REL_BLOCKED, REL_UNSET and any
        // unknown value.
        String str = "";
        // Reads through getRelation() rather than the field, so a subclass that overrides it
        // changes the label.
        switch (getRelation()) {
            case Friend.REL_SELF:
                str = "我";
                break;
            // REL_FRIEND (1) and REL_CONTACT (2) both give 朋友, so the label alone cannot tell a
            // friend from a contact.
            case Friend.REL_FRIEND:
                str = "朋友";
                break;
            case Friend.REL_CONTACT:
                str = "朋友";
                break;
            // REL_DEGREE2 (11) and REL_SYSTEM_DEGREE2 (20) both give 朋友的朋友. For example, relation
            // 20 returns 朋友的朋友 while relation 10 returns "".
            case Friend.REL_DEGREE2:
                str = "朋友的朋友";
                break;
            case Friend.REL_SYSTEM_DEGREE2:
                str = "朋友的朋友";
                break;
        }
        return str;
    }

    /**
     * Borrower details for display. They are null until set and are not tied to userId, which
     * holds the investor's id.
     */
    public UserInfo getLoanerUserInfo() {
        return loanerUserInfo;
    }

    public void setLoanerUserInfo(UserInfo loanerUserInfo) {
        this.loanerUserInfo = loanerUserInfo;
    }

    public String getInvestOverdueDayRate() {
        return investOverdueDayRate;
    }

    public void setInvestOverdueDayRate(String investOverdueDayRate) {
        this.investOverdueDayRate = investOverdueDayRate;
    }

    /**
     * totalInterest is stored as given and is not summed from plannedInterest, collectedInterest
     * or overdueInterest.
     */
    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getPlannedReturnPhaseList() {
        return plannedReturnPhaseList;
    }

    public void setPlannedReturnPhaseList(String plannedReturnPhaseList) {
        this.plannedReturnPhaseList = plannedReturnPhaseList;
    }
}
