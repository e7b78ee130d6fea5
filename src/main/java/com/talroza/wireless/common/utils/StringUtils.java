package com.talroza.wireless.common.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串和时间格式工具. Times are milliseconds since the epoch unless a method says otherwise.
 */
public class StringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern WORD = Pattern.compile("[A-Za-z]+(['-][A-Za-z]+)*");

	/**
	 * null、空串或只含空白字符时为true
	 */
	public static boolean isEmpty(String input) {
		if (input == null) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			if (!Character.isWhitespace(input.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 手机号: 11 digits starting with 13-19.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 友好时间: 刚刚, n分钟前, n小时前, 昨天, 前天, n天前, then the date.
	 */
	public static String friendly_time(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (time >= today.getTimeInMillis()) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		int days = (int) ((today.getTimeInMillis() - time) / (24 * 60 * 60 * 1000L)) + 1;
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days <= 10) {
			return days + "天前";
		}
		return formatTimeDate(time);
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String formatTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String formatTimeDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * 月日和小时, e.g. "05月20日 18"; callers append ":00".
	 */
	public static String simpleDate(long time) {
		return format("MM月dd日 HH", time);
	}

	/**
	 * 倒计时: milliseconds as "n天HH:mm:ss", without the day part under one day.
	 */
	public static String formartCountDown(long millis) {
		long seconds = Math.max(0, millis / 1000);
		long days = seconds / 86400;
		String clock = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
		return days > 0 ? days + "天" + clock : clock;
	}

	/**
	 * 秒数转为 mm:ss, e.g. 75 gives "01:15".
	 */
	public static String postionToTime(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 毫秒数转为 mm:ss, e.g. 75000 gives "01:15".
	 */
	public static String simpleTime(int millis) {
		return postionToTime(millis / 1000);
	}

	/**
	 * 英文单词数; "don't" and "well-known" count once each.
	 */
	public static int formatWordCount(String content) {
		if (content == null) {
			return 0;
		}
		int count = 0;
		java.util.regex.Matcher matcher = WORD.matcher(content);
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * 分数显示: no trailing zeros, e.g. 5.0 gives "5" and 4.5 gives "4.5".
	 */
	public static String numberFormat(float number) {
		return new DecimalFormat("0.##").format(number);
	}

	/**
	 * 机构所在城市, shown after the organisation as "（城市）"; empty when there is none.
	 */
	public static String jointOrgCity(String city) {
		return isEmpty(city) ? "" : "（" + city.trim() + "）";
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
