/*
 * Places plain text on the primary clip and optionally shows a toast. The three extra entry points
 * all delegate to copy.
 */
package com.garrofen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard and says so in a toast.
 */
public class ClipboardUtil {

	private static final String DEFAULT_TIP = "已复制到剪贴板";

	public static void copy(Context context, String text, String tip) {
		if (context == null || text == null) {
			return;
		}
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null) {
			return;
		}
		// The clip label is a fixed "text"; only the content matters to readers.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		// A null tip copies silently; the short overloads always pass DEFAULT_TIP.
		if (tip != null) {
			ToastUtils.show(context, tip, true);
		}
	}

	public static void copy(Context context, String text) {
		copy(context, text, DEFAULT_TIP);
	}

	public static void copyText(Context context, String text) {
		copy(context, text, DEFAULT_TIP);
	}

	public static void copyToClipboard(Context context, String text, String tip) {
		copy(context, text, tip);
	}
}
