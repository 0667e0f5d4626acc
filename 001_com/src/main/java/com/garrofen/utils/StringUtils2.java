/*
 * Cuts names and post text to a length, forwarding marked truncation and line-break clean-up to
 * StringUtils3.
 */
package com.garrofen.utils;

/**
 * Length limits for names and post text.
 */
public class StringUtils2 {

	/**
	 * Keeps at most max characters, without a mark; for stored names.
	 */
	public static String limitLength(String s, int max) {
		if (s == null) {
			return "";
		}
		// Counts UTF-16 chars; a negative max makes substring throw.
		return s.length() <= max ? s : s.substring(0, max);
	}

	/**
	 * At most max characters for display; a longer text ends with "...".
	 */
	public static String truncate(String s, int max) {
		return StringUtils3.truncate(s, max);
	}

	/**
	 * Post body before sending: unified line breaks, trimmed.
	 */
	public static String normalize(String s) {
		// Formatting first lets trim drop breaks at either end that came from <br> or \r.
		return StringUtils3.formatContent(s).trim();
	}
}
