package cn.jc258.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 判断字符串是否为空(null 或 "")
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 取赛事编号中的数字部分, "周三001" 得到 "001"; 没有数字时原样返回
	 */
	public static String getNo(String gameNo) {
		// Only digits that end the string count, so "12周三" has none and comes back whole; null
		// throws NullPointerException.
		Matcher m = Pattern.compile("\\d+$").matcher(gameNo);
		return m.find() ? m.group() : gameNo;
	}
}
