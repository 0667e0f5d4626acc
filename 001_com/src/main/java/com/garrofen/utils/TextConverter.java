/*
 * Turns Unicode emoji into expression tags for the input panels, and turns tags back into Unicode
 * for sending. The instance direction asks TextUtil.getDrawableId whether an image exists for each
 * non-ASCII code point and caches the answer per hex name. The static direction needs no resources
 * and only parses the tag hex. Both give an empty string for null text.
 */
package com.garrofen.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between Unicode emoji and the expression tags "[e1f600&]" that the input panels insert
 * and TextUtil draws as images (drawable "emoji_1f600"). Text goes out as Unicode.
 */
public class TextConverter {

	/**
	 * Matches one hex run with at most one "_hex" suffix, so a tag of three or more joined code
	 * points does not match here and passes through unchanged.
	 */
	private static final Pattern TAG = Pattern.compile("\\[e([0-9a-fA-F]+(?:_[0-9a-fA-F]+)?)&]");

	private static final int VARIATION_SELECTOR = 0xfe0f;

	private static TextConverter instance;

	/**
	 * Held as the application context when there is one, because the singleton lives as long as
	 * the process.
	 */
	private final Context context;

	/**
	 * Whether an expression image exists for a code point, by hex name.
	 */
	private final Map<String, Boolean> known = new HashMap<String, Boolean>();

	private TextConverter(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized TextConverter getInstance(Context context) {
		if (instance == null) {
			instance = new TextConverter(context);
		}
		return instance;
	}

	/**
	 * Unicode emoji that have an expression image become tags; everything else stays.
	 */
	public String convert(String text) {
		if (text == null || text.length() == 0) {
			return text == null ? "" : text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			// Steps by whole code points: U+1F600 is a surrogate pair, so charCount gives 2 and
			// hex becomes "1f600".
			int cp = text.codePointAt(i);
			i += Character.charCount(cp);
			String hex = Integer.toHexString(cp);
			// ASCII up to 0x7f is never tagged, even if a drawable with that hex name exists.
			// Example: "a" followed by U+1F600 keeps the "a" and, when emoji_1f600 exists, gives
			// "a[e1f600&]".
			if (cp > 0x7f && hasImage(hex)) {
				sb.append("[e").append(hex).append("&]");
				// A variation selector right after a tagged emoji is dropped, so converting the
				// tag back gives the bare code point without it.
				if (i < text.length() && text.codePointAt(i) == VARIATION_SELECTOR) {
					i += Character.charCount(VARIATION_SELECTOR);
				}
			} else {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}

	/**
	 * Synchronized so concurrent calls on the shared instance never touch the HashMap at once.
	 * Found and missing images are both cached, so each hex name costs one resource lookup.
	 */
	private synchronized boolean hasImage(String hex) {
		Boolean has = known.get(hex);
		if (has == null) {
			has = TextUtil.getDrawableId(context, "emoji_" + hex) != 0;
			known.put(hex, has);
		}
		return has;
	}

	/**
	 * Tags become Unicode emoji again ("[e0023_20e3&]" is two code points); a tag that does not
	 * decode stays as it is.
	 */
	public static String convert(String text, Context context) {
		if (text == null) {
			return "";
		}
		Matcher m = TAG.matcher(text);
		StringBuffer sb = new StringBuffer(text.length());
		// appendReplacement copies the text before each tag and then the replacement.
		// quoteReplacement keeps a backslash or dollar sign literal instead of reading it as a
		// group reference. A tag that fails to decode is written back exactly as matched.
		while (m.find()) {
			String decoded = decode(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(decoded != null ? decoded : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String decode(String hex) {
		try {
			StringBuilder sb = new StringBuilder();
			// Example: "0023_20e3" splits into 0x23 and 0x20e3 and gives those two code points in
			// order.
			for (String part : hex.split("_")) {
				sb.appendCodePoint(Integer.parseInt(part, 16));
			}
			return sb.toString();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
