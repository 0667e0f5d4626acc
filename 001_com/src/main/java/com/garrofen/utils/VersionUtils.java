/*
 * Splits each version on dots and compares them part by part, as numbers when both parts parse as
 * long and as strings otherwise, returning at the first difference.
 */
package com.garrofen.utils;

/**
 * Compares dotted version names number by number: "1.4.10" is newer than "1.4.9".
 */
public class VersionUtils {

	/**
	 * -1 when a is older than b, 0 when equal, 1 when newer. A missing part counts as 0, a part
	 * that is not a number compares as text.
	 */
	public static int compare(String a, String b) {
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			// Padding with "0" makes "1.4" equal "1.4.0"; a null version has no parts and so
			// compares like "0".
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = compareLong(Long.parseLong(x), Long.parseLong(y));
			} catch (NumberFormatException e) {
				// Text fallback: "1.0.beta" against "1.0.1" compares "beta" with "1", and 'b'
				// sorts after '1', giving 1. signum keeps the result in -1..1.
				c = Integer.signum(x.compareTo(y));
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int compareLong(long x, long y) {
		return x < y ? -1 : (x == y ? 0 : 1);
	}

	public static int compareVersion(String a, String b) {
		return compare(a, b);
	}
}
