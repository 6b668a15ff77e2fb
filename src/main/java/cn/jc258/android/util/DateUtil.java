package cn.jc258.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	/**
	 * 将 yyyy-MM-dd 格式的日期转化为星期几, 如 "2014-06-12" 得到 "星期四"; 解析失败返回 ""
	 */
	public static String getWeek(String date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus 1 into weekDays.
		return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 从 yyyy-MM-dd HH:mm:ss 中截取 HH:mm
	 */
	public static String cutTimeStr(String time) {
		// Input must have at least 16 chars, else StringIndexOutOfBoundsException. "2014-06-12
		// 20:30:00" gives "20:30".
		return time.substring(11, 16);
	}

	/**
	 * 从 yyyy-MM-dd HH:mm:ss 中截取 MM-dd HH:mm
	 */
	public static String cutDateStr(String time) {
		// Input must have at least 16 chars. "2014-06-12 20:30:00" gives "06-12 20:30".
		return time.substring(5, 16);
	}
}
