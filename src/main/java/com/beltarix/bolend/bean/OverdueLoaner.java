/*
 * Bundles the overdue state of the current user's own loan. It holds the user's info and money,
 * the days overdue, the milliseconds left, the totals repaid, and three UserInfo lists: investors,
 * those already exposed and those to be exposed next. It is a plain Serializable holder, and no
 * method computes any of these values from the others.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我 已发标的 逾期信息
 */
public class OverdueLoaner implements Serializable {
    /**
     * Pins the serialized form of OverdueLoaner.
     */
    private static final long serialVersionUID = 1370377586210487293L;

    /** 用户 逾期标的归还的总额 */
    private String totalRepayAmount = "0";
    /** 用户 逾期标的归还的次数 */
    private int totalRepayCount = 0;

    /** 用户信息 */
    private UserInfo userInfo;
    /** 用户资金 */
    private UserMoney userMoney;
    /** 当前逾期的天数，天 */
    private int overdueDays;
    /** 剩余的毫秒数 */
    private long restMsec;

    /** 下一次将被公开的用户列表 */
    private List<UserInfo> exposeNextUserInfoList;
    /** 已被公开的用户列表 */
    private List<UserInfo> exposedUserInfoList;
    /** 投资人列表 */
    private List<UserInfo> investUserInfoList;

    /**
     * totalRepayCount starts at 0 and totalRepayAmount at the text "0", so an unfilled object
     * shows zero repaid rather than null.
     */
    public int getTotalRepayCount() {
        return totalRepayCount;
    }

    public void setTotalRepayCount(int totalRepayCount) {
        this.totalRepayCount = totalRepayCount;
    }

    /**
     * The amount is a String, so no arithmetic is done on it here.
     */
    public String getTotalRepayAmount() {
        return totalRepayAmount;
    }

    public void setTotalRepayAmount(String totalRepayAmount) {
        this.totalRepayAmount = totalRepayAmount;
    }

    /**
     * The three UserInfo lists are null until set, and each getter returns the stored list itself.
     * Nothing here keeps the lists disjoint or makes exposed users a subset of investors.
     */
    public List<UserInfo> getInvestUserInfoList() {
        return investUserInfoList;
    }

    public void setInvestUserInfoList(List<UserInfo> investUserInfoList) {
        this.investUserInfoList = investUserInfoList;
    }

    public List<UserInfo> getExposedUserInfoList() {
        return exposedUserInfoList;
    }

    public void setExposedUserInfoList(List<UserInfo> exposedUserInfoList) {
        this.exposedUserInfoList = exposedUserInfoList;
    }

    public List<UserInfo> getExposeNextUserInfoList() {
        return exposeNextUserInfoList;
    }

    public void setExposeNextUserInfoList(List<UserInfo> exposeNextUserInfoList) {
        this.exposeNextUserInfoList = exposeNextUserInfoList;
    }

    /**
     * restMsec defaults to 0 and is not counted down over time; it holds whatever value was last
     * set.
     */
    public long getRestMsec() {
        return restMsec;
    }

    public void setRestMsec(long restMsec) {
        this.restMsec = restMsec;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    public UserMoney getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(UserMoney userMoney) {
        this.userMoney = userMoney;
    }
}
