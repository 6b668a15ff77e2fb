/*
 * Formats timestamps in the yyyy-MM-dd'T'HH:mm:ss'Z' pattern into short display strings, either a
 * zero-padded hour:minute or a weekday plus date plus a fixed time range. The 'Z' is matched
 * literally, so parsing uses the default time zone. On a parse error the stack trace is printed
 * and the input text is kept.
 */
package com.fenrovik.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * 将 yyyy-MM-dd'T'HH:mm:ss'Z' 格式转化为 hh:mm 日期格式
	 * @param str
	 * @return
	 */
	public static String strToDateHourMinutes(String str) {
		SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		try {
			Date date = textFormat.parse(str);
			int hour = date.getHours();
			int minutes = date.getMinutes();
			// Single digits are padded, so hour 9 and minute 5 give 09:05.
			if (hour < 10)
				str = "0" + hour;
			else
				str = hour + "";
			if (minutes < 10)
				str += ":" + "0" + minutes;
			else
				str += ":" + minutes;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 将 utc时间转化为 date 中的时间
	 * @param utc
	 * @return
	 */
	public static String strToDateHourMinutes_utc2Local(String utc){
		String patten = "yyyy-MM-dd'T'HH:mm:ss'Z'";
		// DateUtil first shifts the string to local time in the same pattern, then the same
		// formatting follows.
		utc = DateUtil.utc2Local(utc, patten, patten);
		SimpleDateFormat textFormat = new SimpleDateFormat(patten);
		try {
			Date date = textFormat.parse(utc);
			int hour = date.getHours();
			int minutes = date.getMinutes();
			if (hour < 10)
				utc = "0" + hour;
			else
				utc = hour + "";
			if (minutes < 10)
				utc +=":" + "0" + minutes;
			else
				utc += ":" + minutes;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return utc;
	}

	/**
	 * 将 yyyy-MM-dd'T'HH:mm:ss'Z' 格式转化为 日期
	 * @param str
	 * @return
	 */
	public static String getDate(String str) {
		String utcDate = "";
		SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		try {
			Date date = null;
			date = weekFormat.parse(str);
			utcDate = getWeekOfDate(date);

			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			str = sf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, the weekday stays empty and the input text is kept.
		str = utcDate + "    " + str;
		return str + "    11:00 - 次日11:30";
	}

	/**
	 * 判断时间是星期几
	 * @param dt
	 * @return
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekDays 0 to 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

}
