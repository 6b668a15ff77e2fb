/*
 * Null-or-empty test only; a string of spaces such as " " counts as non-empty.
 */
package com.fenrovik.lib.util;

public class StringUtil {

	/**
	 * 判断字符串是否为空(null 或 "")
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
