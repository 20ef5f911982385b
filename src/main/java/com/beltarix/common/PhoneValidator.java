package com.beltarix.common;

import java.util.regex.Pattern;

/**
 * 手机号与登录密码的格式校验
 */
public final class PhoneValidator {

	/**
	 * Eleven digits, starting with 1 and then 3 to 9, such as 13812345678.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 至少 6 位数字、字母或英文符号 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,}$");

	private PhoneValidator() {
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

}
