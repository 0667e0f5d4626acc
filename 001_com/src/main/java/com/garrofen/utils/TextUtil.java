/*
 * Builds display text in which expression tags are drawn as drawable images, and builds plain text
 * for sending by handing tags to TextConverter. Tag hex maps to a drawable named "emoji_" plus the
 * lowercased hex, looked up by name at run time, so a tag shows as an image only if that drawable
 * exists. The many same-result methods all forward to toSpannable or toSendText.
 */
package com.garrofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expression tags "[e1f600&]" in chat and post text: drawn as images for display, turned into
 * Unicode emoji for sending (see TextConverter).
 */
public class TextUtil {

	/**
	 * Looser than TextConverter's pattern because it takes any mix of hex digits and underscores,
	 * so "[e0023_20e3&]" looks up emoji_0023_20e3.
	 */
	private static final Pattern TAG = Pattern.compile("\\[e([0-9a-fA-F_]+)&]");

	/**
	 * The expression panel: emoji_1f600 to emoji_1f632, 51 images.
	 */
	private static final int FIRST_EXPRESSION = 0x1f600;

	private static final int EXPRESSION_COUNT = 51;

	/**
	 * Image size when the caller gives no line height.
	 */
	private static final int DEFAULT_SIZE_DP = 20;

	/**
	 * Builds the names from the first code point and the count without checking that the drawables
	 * exist; 0x1f600 plus 50 gives "emoji_1f632" as the last. The context is not read.
	 */
	public static List<String> loadExpressions(Context context) {
		List<String> list = new ArrayList<String>(EXPRESSION_COUNT);
		for (int i = 0; i < EXPRESSION_COUNT; i++) {
			list.add("emoji_" + Integer.toHexString(FIRST_EXPRESSION + i));
		}
		return list;
	}

	/**
	 * Returns 0 for a null context or name, and getIdentifier also returns 0 when no drawable has
	 * that name, so callers test for 0.
	 */
	public static int getDrawableId(Context context, String name) {
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getDrawableIdByName(Context context, String name) {
		return getDrawableId(context, name);
	}

	/**
	 * Null for id 0, so an unknown name can flow from getDrawableId into here without an
	 * exception.
	 */
	public static Bitmap decodeBitmap(Context context, int resId) {
		if (resId == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Text with every tag that has an image drawn as that image, lineHeight pixels square.
	 */
	public static SpannableString toSpannable(Context context, String text, int lineHeight) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		// Zero or negative means the caller has no line height, and 20dp is converted to pixels by
		// ScreenUtils instead.
		if (lineHeight <= 0) {
			lineHeight = ScreenUtils.dpToPx(context, DEFAULT_SIZE_DP);
		}
		Matcher m = TAG.matcher(ss);
		while (m.find()) {
			// Lowercased because the pattern accepts uppercase hex and resource names are
			// lowercase. A tag with no drawable is skipped and stays visible as its literal text.
			int resId = getDrawableId(context, "emoji_" + m.group(1).toLowerCase());
			if (resId == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(resId);
			if (d == null) {
				continue;
			}
			// ImageSpan draws the drawable at its bounds, so without setBounds it would have no
			// size. Each match gets its own Drawable from getDrawable.
			d.setBounds(0, 0, lineHeight, lineHeight);
			// The span covers the whole tag, so the characters stay the tag text while the image
			// is drawn in their place. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
			// the span.
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * Passes 0 so the image size falls back to DEFAULT_SIZE_DP.
	 */
	public static SpannableString toSpannable(Context context, String text) {
		return toSpannable(context, text, 0);
	}

	public static SpannableString buildSpannable(Context context, String text, int lineHeight) {
		return toSpannable(context, text, lineHeight);
	}

	public static SpannableString buildSpannable(Context context, String text) {
		return toSpannable(context, text, 0);
	}

	public static SpannableString renderText(Context context, String text, int lineHeight) {
		return toSpannable(context, text, lineHeight);
	}

	public static SpannableString formatExpressions(Context context, String text, int lineHeight) {
		return toSpannable(context, text, lineHeight);
	}

	public static SpannableString toDisplayText(Context context, String text, int lineHeight) {
		return toSpannable(context, text, lineHeight);
	}

	/**
	 * The tag of a panel expression ("emoji_1f600" gives "[e1f600&]"), drawn as its image.
	 */
	public static SpannableString renderExpression(Context context, String name, int lineHeight) {
		// name must not be null. A name without the "emoji_" prefix is used as the hex itself.
		String hex = name.startsWith("emoji_") ? name.substring("emoji_".length()) : name;
		return toSpannable(context, "[e" + hex + "&]", lineHeight);
	}

	/**
	 * Plain text for sending or a one-line preview: tags become Unicode emoji.
	 */
	public static String toSendText(Context context, String text) {
		// TextConverter's static convert does not read the context. Tags that do not match its
		// pattern or do not decode stay as text.
		return TextConverter.convert(text, context);
	}

	public static String toRawText(Context context, String text) {
		return toSendText(context, text);
	}

	public static String format(Context context, String text) {
		return toSendText(context, text);
	}

	public static String formatText(Context context, String text) {
		return toSendText(context, text);
	}

	public static String processText(Context context, String text) {
		return toSendText(context, text);
	}

	public static String filter(Context context, String text) {
		return toSendText(context, text);
	}

	public static String filterWords(Context context, String text) {
		return toSendText(context, text);
	}
}
