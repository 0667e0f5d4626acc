/*
 * Splits both versions on dots and compares them part by part as integers, padding the shorter one
 * with zeros. It returns -1 or 1 at the first differing part, or 0 when none differ.
 */
package com.zenvania.utils;

/**
 * Compares dotted version names ("2.4.1") part by part.
 */
public final class VersionComparer {

	private VersionComparer() {
	}

	/**
	 * Negative, zero or positive as v1 is lower than, equal to or higher than v2. Missing parts
	 * count as 0 and a part's leading digits are its value, so "2.4" equals "2.4.0" and "2.5beta"
	 * is 2.5. A null or empty version is the lowest.
	 */
	public static int compareTo(String v1, String v2) {
		if (StringUtils.isEmpty(v1) || StringUtils.isEmpty(v2)) {
			// Each side counts 1 when present and 0 when empty, so (null, "1.0") gives 0 - 1 = -1
			// and two empty versions give 0.
			return (StringUtils.isEmpty(v1) ? 0 : 1) - (StringUtils.isEmpty(v2) ? 0 : 1);
		}
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		int n = Math.max(a.length, b.length);
		for (int i = 0; i < n; i++) {
			int x = i < a.length ? leadingNumber(a[i]) : 0;
			int y = i < b.length ? leadingNumber(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int leadingNumber(String part) {
		int value = 0;
		// Reading stops at the first non-digit, so "beta" and "" read as 0 and "10rc2" reads as
		// 10.
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
			value = value * 10 + (part.charAt(i) - '0');
		}
		return value;
	}
}
