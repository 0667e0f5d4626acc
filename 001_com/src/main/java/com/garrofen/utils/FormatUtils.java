/*
 * Turns numbers into short display strings: counts in units of 万 and 亿, byte sizes, relative times
 * from TimeUtils, durations in days, hours and minutes, and how a script was bought. Locale.US
 * keeps '.' as the decimal point on every device.
 */
package com.garrofen.utils;

import java.util.Locale;

/**
 * Display text for counts, sizes, times, durations and purchase types.
 */
public class FormatUtils {

	/**
	 * BuyRecord.payType of a script bought with an activation code.
	 */
	private static final int PAY_TYPE_ACTIVATION_CODE = 2;

	/**
	 * "9999", "1.2万", "3.4亿", with the given number of decimals.
	 */
	public static String formatCount(long count, int decimals) {
		// Negative decimals count as 0; decimals 1 gives "%.1f".
		String pattern = "%." + Math.max(decimals, 0) + "f";
		if (count >= 100000000L) {
			// 123456789 gives 1.23..., formatted "1.2" and shown as "1.2亿".
			return trimZeros(String.format(Locale.US, pattern, count / 100000000.0)) + "亿";
		}
		if (count >= 10000L) {
			// 12000 gives "1.2万"; 10000 gives "1.0", which trimZeros turns into "1万".
			return trimZeros(String.format(Locale.US, pattern, count / 10000.0)) + "万";
		}
		return String.valueOf(count);
	}

	public static String formatCount(long count) {
		return formatCount(count, 1);
	}

	private static String trimZeros(String number) {
		if (number.indexOf('.') < 0) {
			return number;
		}
		// Trailing zeros are cut only after a '.', so "100" is kept while "1.50" becomes "1.5".
		number = number.replaceAll("0+$", "");
		return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
	}

	/**
	 * Bytes as "512B", "12.3KB", "4.5MB", "1.2GB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024L) {
			return bytes + "B";
		}
		if (bytes < 1024L * 1024L) {
			// 1536 bytes gives "1.5KB".
			return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024L * 1024L) {
			return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
		}
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024.0 * 1024.0));
	}

	public static String formatFileSize(long bytes) {
		return formatSize(bytes);
	}

	/**
	 * Unix seconds relative to now, see TimeUtils.formatTime; empty for no time.
	 */
	public static String formatTime(long seconds) {
		String text = TimeUtils.formatTime(seconds);
		return text == null ? "" : text;
	}

	public static String formatChatTime(long seconds) {
		return formatTime(seconds);
	}

	public static String formatListTime(long seconds) {
		return formatTime(seconds);
	}

	/**
	 * A script trial or remaining time in seconds: "2天3小时", "45分钟".
	 */
	public static String formatDuration(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// 183900 s is 2 days, 3 h and 5 min.
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		// Minutes are dropped once days are shown, so 183900 s reads "2天3小时"; 0 s still gives
		// "0分钟".
		if (days == 0 && (minutes > 0 || sb.length() == 0)) {
			sb.append(minutes).append("分钟");
		}
		return sb.toString();
	}

	/**
	 * How a script was obtained: activation code, price paid (payAmount in fen), or free.
	 */
	public static String formatBuyType(int payType, int payAmount) {
		if (payType == PAY_TYPE_ACTIVATION_CODE) {
			return "激活码";
		}
		if (payAmount > 0) {
			// 1990 fen gives "¥19.90".
			return String.format(Locale.US, "¥%.2f", payAmount / 100.0);
		}
		return "免费";
	}
}
