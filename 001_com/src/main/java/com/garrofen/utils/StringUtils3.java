/*
 * Validates input such as phone numbers, QQ numbers, email addresses and names with precompiled
 * patterns, and measures text length. It also normalises server text: formatContent turns several
 * line-break forms into '\n', and the display, plain-text and truncation helpers build on it. Null
 * input gives an empty string, zero or false rather than an exception.
 */
package com.garrofen.utils;

import java.util.IllegalFormatException;
import java.util.regex.Pattern;

/**
 * String checks and text clean-up for display and input validation.
 */
public class StringUtils3 {

	/**
	 * Eleven digits, starting with 1 and then a digit from 3 to 9; for example, 13812345678
	 * matches.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Five to eleven digits with no leading zero.
	 */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

	/**
	 * A local part of word characters, dots, plus signs and hyphens, then a domain with at least
	 * one dot.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Chinese characters, letters, digits and the underscore.
	 */
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

	/**
	 * A single CJK ideograph from U+4E00 to U+9FA5; countChinese counts matches with find.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Not null and not only whitespace.
	 */
	public static boolean isValid(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static int textLength(String s) {
		return s == null ? 0 : s.length();
	}

	/**
	 * True when the name holds anything but Chinese characters, letters, digits and '_'.
	 */
	public static boolean isInvalidFormat(String name) {
		// Null counts as invalid, and so does an empty name, because the pattern needs at least
		// one character.
		return name == null || !NAME.matcher(name).matches();
	}

	public static boolean isPhoneNumber(String s) {
		// The input is trimmed before matching, so surrounding spaces still pass.
		return s != null && PHONE.matcher(s.trim()).matches();
	}

	public static boolean isQQNumber(String s) {
		return s != null && QQ.matcher(s.trim()).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static int countChinese(String s) {
		if (s == null) {
			return 0;
		}
		int count = 0;
		java.util.regex.Matcher m = CHINESE.matcher(s);
		while (m.find()) {
			count++;
		}
		return count;
	}

	/**
	 * Length where an ASCII character counts 1 and any other character 2.
	 */
	public static long calculateLength(CharSequence c) {
		if (c == null) {
			return 0;
		}
		long len = 0;
		for (int i = 0; i < c.length(); i++) {
			// Counts chars, so a character outside the BMP is two chars and weighs 4; for example,
			// "ab中" measures 4.
			len += c.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	/**
	 * String.format that gives the pattern back unchanged when there are no arguments or the
	 * pattern does not fit them.
	 */
	public static String format(String pattern, Object... args) {
		if (pattern == null) {
			return "";
		}
		// Without arguments the pattern is never parsed, so a literal '%' comes back unchanged.
		if (args == null || args.length == 0) {
			return pattern;
		}
		try {
			return String.format(pattern, args);
		} catch (IllegalFormatException e) {
			return pattern;
		}
	}

	/**
	 * Server text with "\r\n", "\r", "<br>" or an escaped "\\n" as line breaks gets plain '\n'.
	 */
	public static String formatContent(String s) {
		if (s == null) {
			return "";
		}
		// Order matters: "\r\n" is replaced first so it becomes one break, not two; then any lone
		// '\r'; then the two-character escape backslash-n; and finally <br> tags of any case.
		return s.replace("\r\n", "\n").replace('\r', '\n').replace("\\n", "\n")
				.replaceAll("(?i)<br\\s*/?>", "\n");
	}

	public static String formatText(String s) {
		return formatContent(s);
	}

	public static String toDisplayText(String s) {
		return formatContent(s);
	}

	/**
	 * One line: line breaks become spaces, ends trimmed.
	 */
	public static String toPlainText(String s) {
		if (s == null) {
			return "";
		}
		// A text of only line breaks becomes empty after the breaks turn into spaces and are
		// trimmed.
		return formatContent(s).replace('\n', ' ').trim();
	}

	public static String normalize(String s) {
		return s == null ? "" : s.trim();
	}

	public static String formatCount(long count) {
		return FormatUtils.formatCount(count);
	}

	/**
	 * "138****5678" for a phone number; other text as it is.
	 */
	public static String formatPhoneNum(String phone) {
		// Only an 11-char string is masked, keeping the first 3 and the last 4 chars; any other
		// length comes back unchanged.
		if (phone == null || phone.length() != 11) {
			return phone == null ? "" : phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * At most max characters; a longer text is cut and ends with "...".
	 */
	public static String truncate(String s, int max) {
		if (s == null) {
			return "";
		}
		if (s.length() <= max) {
			return s;
		}
		// The result can be max + 3 chars long; for example, truncate("abcdef", 4) gives
		// "abcd...".
		return s.substring(0, max) + "...";
	}
}
