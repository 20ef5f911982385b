/*
 * Describes one overdue loan for display: how many days it is overdue, its overdue rate as text,
 * and two name lists, one of friends who invested and one of investors already made public.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 逾期的投资人对象
 */
public class OverdueInvestor implements Serializable {
    /**
     * Pins the serialized form of OverdueInvestor.
     */
    private static final long serialVersionUID = -7742702880441647137L;

    /** 逾期的标的Id */
    private long loanId;
    /** 逾期的天数，天 */
    private int overdueDays;
    /** 逾期费率  String */
    private String overdueInterestRate;
    /** 投资过这个标的的朋友姓名 */
    private List<String> investNameList;
    /** 已经被公开的投资人名称 */
    private List<String> exposedNameList;

    public long getLoanId() {
        return loanId;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    /**
     * The rate is a String, so it is passed through as given and never computed with here.
     */
    public String getOverdueInterestRate() {
        return overdueInterestRate;
    }

    public void setOverdueInterestRate(String overdueInterestRate) {
        this.overdueInterestRate = overdueInterestRate;
    }

    /**
     * Both name lists are null until set. The getters return the stored list itself, so a caller's
     * changes to it show up in this object.
     */
    public List<String> getInvestNameList() {
        return investNameList;
    }

    public void setInvestNameList(List<String> investNameList) {
        this.investNameList = investNameList;
    }

    public List<String> getExposedNameList() {
        return exposedNameList;
    }

    public void setExposedNameList(List<String> exposedNameList) {
        this.exposedNameList = exposedNameList;
    }
}
