package com.fenrovik.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

	/**
	 * 四舍五入转为 int, 如 10.5 得到 11
	 */
	public static int convertFloatToInt(float f) {
		// Halves round toward positive infinity, so -10.5 gives -10.
		return Math.round(f);
	}

	/**
	 * 金额显示: 保留两位小数, 四舍五入, 不用科学计数法, 如 1.5 得到 "1.50"
	 */
	public static String doubleToString(double d) {
		// valueOf goes through Double.toString, so 1.005 rounds to "1.01"; NaN or infinity throws
		// NumberFormatException.
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 保留 scale 位小数, 四舍五入, 如 6.912 保留两位得到 6.91
	 */
	public static double getDoubleFromDoubletRoundHalfUp(double d, int scale) {
		return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 同 getDoubleFromDoubletRoundHalfUp
	 */
	public static double getDoubleFromDoubletRoundHalfUp1(double d, int scale) {
		return getDoubleFromDoubletRoundHalfUp(d, scale);
	}

	/**
	 * float 保留 scale 位小数, 四舍五入
	 */
	public static float getFloatFromFloatRoundHalfUp(float f, int scale) {
		// Float.toString avoids widening noise: 0.1f is taken as 0.1, not 0.100000001490116.
		return new BigDecimal(Float.toString(f)).setScale(scale, RoundingMode.HALF_UP).floatValue();
	}
}
