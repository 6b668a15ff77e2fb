package com.fenrovik.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * 将毫秒时间转化为 yyyy-MM-dd HH:mm
	 */
	public static String getSimpleStringFormLong(long time) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
		// output uses the device time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 将 utc 时间转化为本地时间
	 * @param utcTime utc 时间
	 * @param utcPattern utcTime 的格式
	 * @param localPattern 返回的格式
	 * @return 本地时间, 解析失败时原样返回 utcTime
	 */
	public static String utc2Local(String utcTime, String utcPattern, String localPattern) {
		SimpleDateFormat utcFormat = new SimpleDateFormat(utcPattern);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date = utcFormat.parse(utcTime);
			// This formatter has no zone set, so it prints in the device's default time zone.
			return new SimpleDateFormat(localPattern).format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return utcTime;
	}
}
