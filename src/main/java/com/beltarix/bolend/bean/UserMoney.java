/*
 * Serializable snapshot of account money with plain accessors and no arithmetic; BigDecimal keeps
 * amounts exact.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/** 账户余额与借款额度 */
public class UserMoney implements Serializable {

	private BigDecimal balanceAmount;
	/**
	 * No link between available and total limits is enforced here; each keeps whatever was set.
	 */
	private BigDecimal availableCreditLimit;
	private BigDecimal totalCreditLimit;
	/**
	 * The boolean getter follows bean naming, giving isHasPayPassword for the field
	 * hasPayPassword.
	 */
	private boolean hasPayPassword;

	public BigDecimal getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(BigDecimal balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public BigDecimal getAvailableCreditLimit() {
		return availableCreditLimit;
	}

	public void setAvailableCreditLimit(BigDecimal availableCreditLimit) {
		this.availableCreditLimit = availableCreditLimit;
	}

	public BigDecimal getTotalCreditLimit() {
		return totalCreditLimit;
	}

	public void setTotalCreditLimit(BigDecimal totalCreditLimit) {
		this.totalCreditLimit = totalCreditLimit;
	}

	public boolean isHasPayPassword() {
		return hasPayPassword;
	}

	public void setHasPayPassword(boolean hasPayPassword) {
		this.hasPayPassword = hasPayPassword;
	}
}
