/*
 * Builds the digits 0 to 9 as strings and shuffles them on every call, so each keypad gets a fresh
 * key order.
 */
package com.welmebex.mp.lib.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 密码键盘工具
 */
public class KeyboradUtils {

	/**
	 * 取得 0-9 十个数字, 每次顺序随机打乱, 作为密码键盘上各个按键的文字
	 */
	public static List<String> getNewStr() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add(String.valueOf(i));
		}
		Collections.shuffle(list);
		return list;
	}
}
