/*
 * Gathers what is owed on an overdue loan phase: the total to repay, the daily overdue rate as
 * text, the number of days overdue and the LoanPhase itself.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OverdueDetail implements Serializable {

    /**
     * Pins the serialized form of OverdueDetail.
     */
    private static final long serialVersionUID = 8045147135986698401L;

    /** 总共需要还款的总金额 */
    private BigDecimal totalRepayAmount = BigDecimal.ZERO;
    /** 每天加多少利息 */
    private String overdueDayInterestRate;
    /** 逾期天数 天 */
    private int overdueDays = 0;
    /** 逾期的期信息 */
    private LoanPhase loanPhases;

    /**
     * totalRepayAmount starts at BigDecimal.ZERO and overdueDays at 0, so a fresh object reads as
     * nothing owed rather than null.
     */
    public BigDecimal getTotalRepayAmount() {
        return totalRepayAmount;
    }

    public void setTotalRepayAmount(BigDecimal totalRepayAmount) {
        this.totalRepayAmount = totalRepayAmount;
    }

    public String getOverdueDayInterestRate() {
        return overdueDayInterestRate;
    }

    public void setOverdueDayInterestRate(String overdueDayInterestRate) {
        this.overdueDayInterestRate = overdueDayInterestRate;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    /**
     * Holds a single LoanPhase, not a list; it is null until set.
     */
    public LoanPhase getLoanPhases() {
        return loanPhases;
    }

    public void setLoanPhases(LoanPhase loanPhases) {
        this.loanPhases = loanPhases;
    }
}
