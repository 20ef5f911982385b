package com.beltarix.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

public class LoanCalculatorTest {

	@Test
	public void equalMonthlyInstalments() {
		// 10000 at 13% a year over 12 months: r = 0.13/12, 10000*r*(1+r)^12/((1+r)^12-1) = 893.1728
		BigDecimal amount = new BigDecimal("10000");
		// A yearly percentage: 13.00 means 13%, so r = 0.13 / 12.
		BigDecimal rate = new BigDecimal("13.00");
		// 893.1728 rounded to cents.
		assertEquals(new BigDecimal("893.17"), LoanCalculator.calculateMonthlyPayment(12, amount, rate));
		// 12 * 893.17 - 10000
		assertEquals(new BigDecimal("718.04"), LoanCalculator.calculateInterest(amount, rate, 12));
	}
}
