package cn.jc258.android.util;

import android.util.Log;

/**
 * Log wrapper. The tag is a string, or the class of the object that logs.
 */
public class Lg {

	private static String tag(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		// A null tag throws NullPointerException here. Passing this from CalcuHelper tags
		// "CalcuHelper".
		return tag.getClass().getSimpleName();
	}

	public static void d(Object tag, String msg) {
		Log.d(tag(tag), msg);
	}

	public static void i(Object tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void e(Object tag, String msg) {
		Log.e(tag(tag), msg);
	}
}
