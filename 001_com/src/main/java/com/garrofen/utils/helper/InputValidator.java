/*
 * Accepts a nickname made only of CJK ideographs in the range 4E00 to 9FA5, ASCII letters, digits
 * and underscores.
 */
package com.garrofen.utils.helper;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class InputValidator {

	// Chinese characters, letters, digits and underscores only
	private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

	public static boolean isValidNickname(String nickname) {
		// Null fails, and so does an empty string, since the pattern needs at least one character.
		// "a b" fails on the space.
		return nickname != null && NICKNAME.matcher(nickname).matches();
	}
}
