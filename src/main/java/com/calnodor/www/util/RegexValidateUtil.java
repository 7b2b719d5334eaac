/*
 * Checks for an eleven-digit mobile number that starts with 1 and has 3 to 9 as its second digit;
 * null fails.
 */
package com.calnodor.www.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexValidateUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11位手机号码，1开头，第二位3-9 */
	public static boolean checkMobileNumber(String mobileNumber) {
		return mobileNumber != null && MOBILE.matcher(mobileNumber).matches();
	}
}
