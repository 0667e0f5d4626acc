/*
 * Hides, shows and detects the soft keyboard. hideSoftInput(Context) finds a view in the activity
 * and hands it to hideSoftInput(Context, View), which needs that view's window token.
 * isSoftInputShowing instead compares the root view's height with the visible window frame.
 */
package com.garrofen.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrofen.utils.ScreenUtils;

/**
 * Soft keyboard helper for activities and floating views (the callers know it under this name).
 */
public class ActivityStack {

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Hides the keyboard of the window that holds view. True when it was shown and is now hidden.
	 */
	public static boolean hideSoftInput(Context context, View view) {
		if (context == null || view == null) {
			return false;
		}
		InputMethodManager imm = getManager(context);
		// A detached view has no window token, and the input method manager hides by window, so
		// that case reports false.
		if (imm == null || view.getWindowToken() == null) {
			return false;
		}
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard of an activity's window; other contexts have no window to ask.
	 */
	public static void hideSoftInput(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		View focus = activity.getCurrentFocus();
		// With nothing focused the decor view stands in, since any attached view of the window
		// gives the same token.
		if (focus == null && activity.getWindow() != null) {
			focus = activity.getWindow().getDecorView();
		}
		hideSoftInput(activity, focus);
	}

	public static void showSoftInput(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		// Focus comes first because the input method shows the keyboard for the focused view.
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		view.requestFocus();
		InputMethodManager imm = getManager(context);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * True when the visible part of view's window is short of its root by a keyboard's height.
	 */
	public static boolean isSoftInputShowing(Context context, View view) {
		if (view == null) {
			return false;
		}
		View root = view.getRootView();
		int rootHeight = root.getHeight();
		// Before layout the root has height 0, so there is nothing to measure yet.
		if (rootHeight <= 0) {
			return false;
		}
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		// Example: a root 1920 pixels high with the visible frame ending at 1100 leaves 820
		// covered, which counts as a keyboard if it exceeds ScreenUtils' threshold.
		int covered = rootHeight - visible.bottom;
		return covered > ScreenUtils.getKeyboardThreshold(context != null ? context : view.getContext());
	}
}
