/*
 * Replaces inline emoji tags of the form [e<hex>&] with the characters their hex code points give,
 * and returns the text as a plain String.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

	public static String replaceEmojiTags(CharSequence text,
			Context context) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				text);
		// The pattern ignores case, so "[E" matches too. The tag body cannot contain
		// "]".
		Pattern pattern = Pattern.compile("\\[e[^]]*\\&]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(builder);
		while (matcher.find()) {
			String match = matcher.group();
			// The match can span an earlier "[e", so the tag starts at the last "[e" or "[E"
			// inside it; in "[e[e1f600&]" the tag is "[e1f600&]".
			int tagStart = Math.max(match.lastIndexOf("[e"), match.lastIndexOf("[E"));
			String tag = match.substring(tagStart, match.length());
			String emojiName = "emoji_"
					+ tag.substring(2, tag.length() - "&]".length());
			int start = tagStart + matcher.start();
			int end = start + tag.length();
			if (emojiName.contains("emoji")) {
				builder.replace(start, end, decodeEmoji(emojiName));
				// The replacement changes the text length, so the matcher is rebuilt and scanning
				// starts again from the beginning.
				matcher = pattern.matcher(builder);
			}
		}
		builder.clearSpans();
		return builder.toString();
	}
	
	/**
	 * Takes "emoji_" plus hex. Fewer than six hex digits form one code point; "1f600" becomes a
	 * surrogate pair. Longer codes need two code points joined by "_"; "123456" has no "_" and is
	 * out of range, so it falls back to "[e123456& ]".
	 */
	public static String decodeEmoji(String tag) {
		String code;
		code = tag.replace("[e", "");
		code = code.replace("&]", "");
		String result;
		try {
			String hex = code.substring(code.indexOf("_") + 1);
			if (hex.length() < 6) {
				result = new String(Character.toChars(Integer.parseInt(hex, 16)));
			}else {
				String[] parts = hex.split("_");
				char[] first = Character.toChars(Integer.parseInt(
						parts[0], 16));
				char[] second = Character.toChars(Integer.parseInt(
						parts[1], 16));
				char[] chars = new char[first.length
						+ second.length];
				for (int i = 0; i < first.length; i++)
					chars[i] = first[i];
				for (int j = first.length; j < chars.length; j++)
					chars[j] = second[(j - first.length)];
				result = new String(chars);
			}
		} catch (Exception e) {
			// Undecodable codes are written back with "& ]" so the tag pattern does not match them again
			result = "[e" + tag.replace("emoji_", "") + "& ]";
		}
		return result;
	}
}
