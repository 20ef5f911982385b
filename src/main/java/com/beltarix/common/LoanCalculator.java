package com.beltarix.common;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 等额本息：每月还款额与总利息（年利率以百分数给出，如 13.00）
 */
public final class LoanCalculator {

	private LoanCalculator() {
	}

	public static BigDecimal calculateMonthlyPayment(int months, BigDecimal amount, BigDecimal annualRatePercent) {
		BigDecimal monthlyRate = annualRatePercent.divide(new BigDecimal(1200), MathContext.DECIMAL64);
		if (monthlyRate.signum() == 0) {
			return amount.divide(new BigDecimal(months), 2, RoundingMode.HALF_UP);
		}
		// amount * r * (1+r)^n / ((1+r)^n - 1)
		BigDecimal growth = BigDecimal.ONE.add(monthlyRate).pow(months, MathContext.DECIMAL64);
		return amount.multiply(monthlyRate).multiply(growth)
				.divide(growth.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
	}

	/** 总利息 = 各期还款之和 - 借款金额 */
	public static BigDecimal calculateInterest(BigDecimal amount, BigDecimal annualRatePercent, int months) {
		return calculateMonthlyPayment(months, amount, annualRatePercent)
				.multiply(new BigDecimal(months)).subtract(amount).setScale(2, RoundingMode.HALF_UP);
	}
}
