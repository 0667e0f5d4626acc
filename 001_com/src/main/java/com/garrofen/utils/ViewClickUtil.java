/*
 * Wraps a click listener so that a click arriving while the view carries a tag under tagKey is
 * swallowed and clears the tag instead.
 */
package com.garrofen.utils;

import android.view.View;

/**
 * Click listeners that skip the click which follows a handled long click. The long click handler
 * marks the view with a tag under tagKey; the next click only clears that mark.
 */
public class ViewClickUtil {

	public static void bindClickListener(View view, final View.OnClickListener listener, final int tagKey) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag(tagKey) != null) {
					// Clearing here means only the one click right after the mark is skipped.
					// tagKey must be a resource id, as View.setTag(int, Object) requires.
					v.setTag(tagKey, null);
					return;
				}
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
