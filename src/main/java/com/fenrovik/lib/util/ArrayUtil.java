/*
 * Static helpers that scan a boolean array of selection flags, each walking every element once to
 * report whether a value occurs, whether no flag is set, or how many flags are set.
 */
package com.fenrovik.lib.util;

public class ArrayUtil {

	/*
	 * true是选中 false无选中 判断这个数组是否包含 b
	 */
	public static boolean getArrayHas(boolean[] mArray, boolean b) {
		boolean mBoolean = false;
		for (int i = 0; i < mArray.length; i++) {
			if (b) {
				if (b == mArray[i]) {
					mBoolean = true;
					break;
				}
			} else {
				if (b == mArray[i]) {
					mBoolean = true;
					break;
				}
			}
		}
		return mBoolean;
	}

	/*
	 * 判断这个数组有或者没有选择过
	 */
	public static boolean getArrayHsaNone(boolean[] mArray) {
		int size = 0;
		for (int i = 0; i < mArray.length; i++) {
			if (mArray[i])
				size++;
		}
		// An empty array also counts as having none selected.
		return size == 0 ? true : false;
	}
	
	public static int getSelectNumber(boolean[] mArray){
		int num = 0;
		for (int i = 0; i < mArray.length; i++) {
			if (mArray[i])
				num++;
		}
		return num;
	}
}
