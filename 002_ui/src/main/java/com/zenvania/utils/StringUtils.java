/*
 * isEmpty treats null and "" alike. isNumeric allows only an optional minus sign followed by
 * digits, so "-", "+5" and "1.0" are rejected.
 */
package com.zenvania.utils;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for a non-empty string of decimal digits, with an optional leading minus sign. */
	public static boolean isNumeric(String s) {
		if (isEmpty(s)) {
			return false;
		}
		int start = s.charAt(0) == '-' ? 1 : 0;
		if (start == s.length()) {
			return false;
		}
		for (int i = start; i < s.length(); i++) {
			// Character.isDigit also accepts decimal digits of other scripts, and no length limit
			// applies, so a true result does not promise that Integer.parseInt will succeed.
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
