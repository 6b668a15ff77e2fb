package com.fenrovik.lib.util;

public class PhoneNumUtil {

	/**
	 * 判断是否为手机号码: 11 位数字, 1 开头, 第二位 3-9
	 */
	public static boolean isPhoneNum(String phone) {
		// The whole string must match; null throws NullPointerException.
		return phone.matches("1[3-9]\\d{9}");
	}
}
