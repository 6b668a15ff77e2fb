package cn.jc258.android.util;

/**
 * Digits-only test for numbers kept as text.
 */
public class NumberUtil {

	/**
	 * 判断字符串是否全为数字, null 和 "" 不算
	 */
	public static boolean isNumeric(String str) {
		// The whole string must match, and \d covers ASCII 0-9 only, so full-width digits fail.
		return str != null && str.matches("\\d+");
	}
}
