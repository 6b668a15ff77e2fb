/*
 * Input checks for mobile numbers and ID numbers.
 */
package com.welmebex.mp.lib.utils;

/**
 * 输入校验工具
 */
public class ToolsUtil {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECKS = "10X98765432";

	/** 手机号码: 1 开头的 11 位数字 */
	public static boolean isMobile(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** 身份证号码: 15 位数字, 或 17 位数字加校验位(数字或 X) */
	public static boolean isCardNumber(String idNo) {
		if (idNo.matches("\\d{15}")) {
			return true;
		}
		if (!idNo.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted digit sum modulo 11 picks the check character. Seventeen zeros give sum 0
		// and check '1', so 000000000000000001 passes. Fifteen-digit numbers skip this check.
		return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
	}
}
