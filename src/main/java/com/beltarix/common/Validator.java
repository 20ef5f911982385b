/*
 * Validates a Chinese name of two or more characters, with parts that may be joined by middle
 * dots, and an 18-character ID number whose last character is checked against a weighted digit
 * sum.
 */
package com.beltarix.common;

import java.util.regex.Pattern;

/**
 * 实名信息校验：中文姓名、18 位身份证号（含校验位）
 */
public final class Validator {

	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
	private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	private Validator() {
	}

	public static boolean isName(String name) {
		return name != null && name.length() >= 2 && NAME.matcher(name).matches();
	}

	public static boolean isIdCardNo(String idCardNo) {
		if (idCardNo == null || !ID_CARD.matcher(idCardNo).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCardNo.charAt(i) - '0') * WEIGHTS[i];
		}
		// For example, a weighted sum of 145 gives 145 % 11 = 2, which selects 'X'; a lowercase
		// 'x' also passes.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCardNo.charAt(17));
	}
}
