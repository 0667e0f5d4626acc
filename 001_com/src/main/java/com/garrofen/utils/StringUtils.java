/*
 * Cleans detail-page text: line breaks are handled by StringUtils3, and a trim also strips
 * full-width and no-break spaces.
 */
package com.garrofen.utils;

/**
 * Text of the game detail page.
 */
public class StringUtils {

	/**
	 * Unified line breaks for server text, see StringUtils3.formatContent.
	 */
	public static String formatContent(String s) {
		return StringUtils3.formatContent(s);
	}

	/**
	 * Trims whitespace at both ends, the full-width space and no-break space included.
	 */
	public static String trimSpaces(String s) {
		if (s == null) {
			return "";
		}
		// \s alone misses U+3000 and U+00A0, so both are listed; null yields an empty string.
		return s.replaceAll("^[\\s\\u3000\\u00a0]+|[\\s\\u3000\\u00a0]+$", "");
	}
}
