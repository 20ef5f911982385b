/*
 * Describes one installment of a loan: when it is due, the principal and interest planned for it,
 * and what has been repaid, charged as overdue or passed on to investors. The no-arg constructor
 * leaves every field at its Java default. The seven-argument constructor builds a fresh unpaid
 * phase with a generated id, zeroed money fields and a creation time. The loanerDuetime,
 * loanerOverdueFlag and loanerOverdueDays fields are filled only through setters.
 */
package com.beltarix.bolend.bean;

import com.beltarix.common.IdGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 *  loan_phase 表 - javabean
 */
public class LoanPhase implements Serializable {
    /**
     * Pins the serialized form so that stored or transmitted LoanPhase objects stay readable.
     */
    private static final long serialVersionUID = 1308619859725355013L;

    /** 表主键 */
    private long phaseId;
    /** 标的Id */
    private long loanId;
    /** 标的借款人Id */
    private long userId;
    /** 第几期 */
    private int phaseNo;
    /** 记录状态 */
    private int status;
    /** 当期还款日期 */
    private Timestamp dueTime;
    /** 计划还款本金 */
    private BigDecimal plannedPhasePrincipal;
    /** 计划还款利息 */
    private BigDecimal plannedPhaseInterest;
    /** 是否偿还 */
    private int repaidFlag;
    /** 实际还款时间 */
    private Timestamp repaidTime;
    /** 实际还款金额 */
    private BigDecimal repaidAmount;
    /** 实际还款本金 */
    private BigDecimal repaidPrincipal;
    /** 实际还款利息 */
    private BigDecimal repaidInterest;
    /** 当期还款逾期的天数，天 */
    private int overdueDays;
    /** 期逾期利息 */
    private BigDecimal overdueInterest;
    /** 已还的逾期利息 */
    private BigDecimal repaidOverdueInterest;
    /** 是否已发送提醒通知 */
    private int remindedStatus;
    /** 最后一期的本金补偿 */
    private BigDecimal finalPhasePrincipalCompensation;
    /** 这一期对应投资人回款完成标识 */
    private int investReturnFlag;

    /** 这一期对应投资人回款金额 */
    private BigDecimal investReturnAmount;
    /** 创建时间 */
    private Timestamp createTime;
    /** 修改时间 */
    private Timestamp updateTime;

    /** 借款人的还款时间 */
    private Timestamp loanerDuetime;
    /** 借款人逾期标识 */
    private int loanerOverdueFlag;
    /** 借款人逾期天数 */
    private int loanerOverdueDays;

    /**
     * Leaves phaseId and the ints at 0 and every BigDecimal and Timestamp at null, so code reading
     * repaidAmount or createTime from such an object must expect null.
     */
    public LoanPhase(){
    }

    /**
     * Arguments are stored as given, with no null or range checks. A null
     * finalPhasePrincipalCompensation stays null, unlike the repaid fields, which this constructor
     * sets to ZERO.
     */
    public LoanPhase(long loanId, long userId, int phaseNo, Timestamp dueTime, BigDecimal plannedPhasePrincipal,
                     BigDecimal plannedPhaseInterest, BigDecimal finalPhasePrincipalCompensation) {

        // The id is generated rather than passed in, so each call asks IdGenerator for a new one;
        // setPhaseId can still overwrite it.
        this.phaseId = IdGenerator.generate();
        this.loanId = loanId;
        this.userId = userId;
        this.phaseNo = phaseNo;
        // status, repaidFlag, remindedStatus and investReturnFlag all start at 0, the same values
        // the no-arg constructor leaves.
        this.status = 0;
        this.dueTime = dueTime;
        this.plannedPhasePrincipal = plannedPhasePrincipal;
        this.plannedPhaseInterest = plannedPhaseInterest;
        this.repaidFlag = 0;
        // repaidTime is left null while the repaid amounts are ZERO, so a new phase records no
        // payment.
        this.repaidTime = null;
        // Money fields start at BigDecimal.ZERO instead of null, so add or compareTo can be called
        // on them at once. For example, repaidAmount.add(x) on a new phase gives x.
        this.repaidAmount = BigDecimal.ZERO;
        this.repaidPrincipal = BigDecimal.ZERO;
        this.repaidInterest = BigDecimal.ZERO;
        this.overdueDays = 0;
        this.overdueInterest = BigDecimal.ZERO;
        this.repaidOverdueInterest = BigDecimal.ZERO;
        this.remindedStatus = 0;
        // 最后一期的本金补偿
        this.finalPhasePrincipalCompensation = finalPhasePrincipalCompensation;
        this.investReturnFlag = 0;
        this.investReturnAmount = BigDecimal.ZERO;
        // createTime is the moment the object is built, taken in epoch milliseconds from the local
        // clock.
        this.createTime = new Timestamp(System.currentTimeMillis());
        // updateTime refers to the same Timestamp object as createTime. Changing that object in
        // place, for example with setTime, changes both fields until one of them is replaced
        // through a setter.
        this.updateTime = this.createTime;

    }

    public long getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(long phaseId) {
        this.phaseId = phaseId;
    }

    public long getLoanId() {
        return loanId;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPhaseNo() {
        return phaseNo;
    }

    public void setPhaseNo(int phaseNo) {
        this.phaseNo = phaseNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Timestamp getDueTime() {
        return dueTime;
    }

    public void setDueTime(Timestamp dueTime) {
        this.dueTime = dueTime;
    }

    public BigDecimal getPlannedPhaseInterest() {
        return plannedPhaseInterest;
    }

    public void setPlannedPhaseInterest(BigDecimal plannedPhaseInterest) {
        this.plannedPhaseInterest = plannedPhaseInterest;
    }

    public BigDecimal getPlannedPhasePrincipal() {
        return plannedPhasePrincipal;
    }

    public void setPlannedPhasePrincipal(BigDecimal plannedPhasePrincipal) {
        this.plannedPhasePrincipal = plannedPhasePrincipal;
    }

    public int getRepaidFlag() {
        return repaidFlag;
    }

    public void setRepaidFlag(int repaidFlag) {
        this.repaidFlag = repaidFlag;
    }
    /**
     * investReturnFlag and investReturnAmount track this phase's payout to investors separately
     * from the borrower's repaid fields; nothing here links the two sets.
     */
    public int getInvestReturnFlag() {
        return investReturnFlag;
    }

    public void setInvestReturnFlag(int investReturnFlag) {
        this.investReturnFlag = investReturnFlag;
    }

    public BigDecimal getInvestReturnAmount() {
        return investReturnAmount;
    }

    public void setInvestReturnAmount(BigDecimal investReturnAmount) {
        this.investReturnAmount = investReturnAmount;
    }

    public Timestamp getRepaidTime() {
        return repaidTime;
    }

    public void setRepaidTime(Timestamp repaidTime) {
        this.repaidTime = repaidTime;
    }

    public BigDecimal getRepaidAmount() {
        return repaidAmount;
    }

    public void setRepaidAmount(BigDecimal repaidAmount) {
        this.repaidAmount = repaidAmount;
    }

    public BigDecimal getRepaidPrincipal() {
        return repaidPrincipal;
    }

    public void setRepaidPrincipal(BigDecimal repaidPrincipal) {
        this.repaidPrincipal = repaidPrincipal;
    }

    public BigDecimal getRepaidInterest() {
        return repaidInterest;
    }

    public void setRepaidInterest(BigDecimal repaidInterest) {
        this.repaidInterest = repaidInterest;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    /**
     * overdueInterest and repaidOverdueInterest are kept separately; nothing here computes one
     * from the other or bounds one by the other.
     */
    public BigDecimal getOverdueInterest() {
        return overdueInterest;
    }

    public void setOverdueInterest(BigDecimal overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    public BigDecimal getRepaidOverdueInterest() {
        return repaidOverdueInterest;
    }

    public void setRepaidOverdueInterest(BigDecimal repaidOverdueInterest) {
        this.repaidOverdueInterest = repaidOverdueInterest;
    }

    public int getRemindedStatus() {
        return remindedStatus;
    }

    public void setRemindedStatus(int remindedStatus) {
        this.remindedStatus = remindedStatus;
    }

    public BigDecimal getFinalPhasePrincipalCompensation() {
        return finalPhasePrincipalCompensation;
    }

    public void setFinalPhasePrincipalCompensation(BigDecimal finalPhasePrincipalCompensation) {
        this.finalPhasePrincipalCompensation = finalPhasePrincipalCompensation;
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
     * loanerDuetime, loanerOverdueFlag and loanerOverdueDays are set by neither constructor, so
     * they stay null or 0 until their setters are called.
     */
    public Timestamp getLoanerDuetime() {
        return loanerDuetime;
    }

    public void setLoanerDuetime(Timestamp loanerDuetime) {
        this.loanerDuetime = loanerDuetime;
    }


    public int getLoanerOverdueFlag() {
        return loanerOverdueFlag;
    }

    public void setLoanerOverdueFlag(int loanerOverdueFlag) {
        this.loanerOverdueFlag = loanerOverdueFlag;
    }

    public int getLoanerOverdueDays() {
        return loanerOverdueDays;
    }

    public void setLoanerOverdueDays(int loanerOverdueDays) {
        this.loanerOverdueDays = loanerOverdueDays;
    }
}
