/*
 * Turns a comma list such as "255,0,0" or "255,0,0,128" into an ARGB int. Each number is trimmed,
 * parsed and clamped to 0-255, alpha defaults to opaque, and malformed input falls back to black.
 */
package com.zenvania.utils;

import android.graphics.Color;

/**
 * Reads the engine UI's colours, written as "r,g,b" (0-255 each) or "r,g,b,a".
 */
public final class ColorParser {

	private ColorParser() {
	}

	/** The colour as an ARGB int; black for a string that is not such a list. */
	public static int parse(String color) {
		if (StringUtils.isEmpty(color)) {
			return Color.BLACK;
		}
		// Parts after the fourth are ignored. Out-of-range values clamp, so "300,-5,0" gives
		// opaque (255,0,0).
		String[] parts = color.split(",");
		if (parts.length < 3) {
			return Color.BLACK;
		}
		try {
			int r = clamp(Integer.parseInt(parts[0].trim()));
			int g = clamp(Integer.parseInt(parts[1].trim()));
			int b = clamp(Integer.parseInt(parts[2].trim()));
			int a = parts.length > 3 ? clamp(Integer.parseInt(parts[3].trim())) : 255;
			return Color.argb(a, r, g, b);
		} catch (NumberFormatException e) {
			return Color.BLACK;
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
