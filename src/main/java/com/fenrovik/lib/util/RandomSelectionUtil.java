/*
 * Picks rsn distinct integers from 1 to arg by drawing until a set holds rsn values, so rsn must
 * not exceed arg.
 */
package com.fenrovik.lib.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RandomSelectionUtil {

	public static int[] getRandomSelectionNum(int rsn, int arg) {
		int num[] = new int[rsn];
		Set<Integer> index = new HashSet<Integer>();
		int selectlist = 0;
		// 生成 rsn 个 1 到 arg 之间不重复的随机数
		while (index.size() < rsn) {
			selectlist = (int) (1 + (arg - 1 + 1) * Math.random());
			index.add(selectlist);
		}
		index.toArray();
		Iterator itr = index.iterator();
		// The order follows HashSet iteration, not draw order.
		for (int i = 0; i < index.size(); i++) {
			num[i] = (Integer) itr.next();
		}
		return num;
	}
}
