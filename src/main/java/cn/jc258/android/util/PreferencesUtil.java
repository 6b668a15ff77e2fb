package cn.jc258.android.util;

import android.content.SharedPreferences;

import cn.jc258.android.JC258;

/**
 * String values in the application's default SharedPreferences (JC258.getSharedPreferences).
 */
public class PreferencesUtil {

	public static String getPreferences(String key, String defValue) {
		// Throws ClassCastException when the key holds a value that is not a String.
		return JC258.getSharedPreferences().getString(key, defValue);
	}

	public static void putPreferences(String key, String value) {
		SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so the next getPreferences call sees
		// the new value.
		editor.commit();
	}
}
