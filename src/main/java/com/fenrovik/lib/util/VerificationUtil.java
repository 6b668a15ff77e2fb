/*
 * Checks email format by a regex that must match the whole string; null input throws
 * NullPointerException.
 */
package com.fenrovik.lib.util;

public class VerificationUtil {

	/**
	 * 判断是否为有效的邮箱地址, 如 name@example.com
	 */
	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
