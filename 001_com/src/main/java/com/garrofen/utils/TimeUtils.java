/*
 * Formats Unix-second timestamps as fixed patterns or as relative phrases in Chinese, and formats
 * durations in seconds as clock or worded text. Every path multiplies seconds by 1000 before
 * handing them to Date or Calendar, which use the device's time zone.
 */
package com.garrofen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations for display. Times are Unix seconds, as the server sends them.
 */
public class TimeUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(long seconds, String pattern) {
		// A new SimpleDateFormat is made for each call, since instances of that class must not be
		// shared between threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
	}

	public static String formatTime(long seconds, String pattern) {
		return format(seconds, pattern);
	}

	public static String formatDate(long seconds, String pattern) {
		return format(seconds, pattern);
	}

	public static String formatDate(long seconds) {
		return format(seconds, DATE_FORMAT);
	}

	/**
	 * Time relative to now: "刚刚", "5分钟前", "3小时前", "昨天 12:30", then the date. Null for no time.
	 */
	public static String formatTime(long seconds) {
		// Zero or negative means no time and gives null, so callers must handle null.
		if (seconds <= 0) {
			return null;
		}
		long now = System.currentTimeMillis() / 1000L;
		long diff = now - seconds;
		// A time in the future has a negative diff and also reads "刚刚". A diff of 150 gives
		// "2分钟前".
		if (diff < 60) {
			return "刚刚";
		}
		if (diff < 3600) {
			return (diff / 60) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(seconds * 1000L);
		Calendar today = Calendar.getInstance();
		// Hours are used only on the same calendar day. At 00:30, something from 23:30 is 3600
		// seconds old but gives "昨天 23:30".
		if (isSameDay(then, today)) {
			return (diff / 3600) + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(then, yesterday)) {
			return "昨天 " + format(seconds, "HH:mm");
		}
		// Older than yesterday but in this year shows month and day; any other year shows the full
		// date.
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format(seconds, "MM-dd HH:mm");
		}
		return format(seconds, DATE_FORMAT);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Clock form of a length in seconds: "03:15", or "1:02:03" from an hour on.
	 */
	public static String formatDuration(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// Example: 3723 seconds gives h 1, m 2, s 3, printed as "1:02:03", while 195 gives
		// "03:15". Locale.US keeps the digits ASCII.
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/**
	 * Worded form of a length in seconds: "3分15秒", "1小时2分".
	 */
	public static String formatDurationLabel(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// 3723 gives "1小时2分" with the seconds dropped, 45 gives "45秒" and 0 gives "0秒".
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return h + "小时" + m + "分";
		}
		if (m > 0) {
			return m + "分" + s + "秒";
		}
		return s + "秒";
	}
}
