/*
 * Forwards info-level messages to Android's Log with the given tag.
 */
package com.welmebex.mp.lib.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
