/*
 * Reads display metrics for screen size, density and dp-to-pixel conversion. The no-context calls
 * use AppContext and a density cached in a static field, filled lazily by init. The context calls
 * read fresh metrics on every call. The keyboard and inline-playback checks build on dpToPx and on
 * orientation.
 */
package com.garrofen.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size, density and dp conversion. Calls without a context use the application context.
 */
public class ScreenUtils {

	/**
	 * A window shrunk by at least this many dp is taken to be covered by the soft keyboard.
	 */
	private static final int KEYBOARD_THRESHOLD_DP = 100;

	/**
	 * Zero means not read yet; getDensity keeps retrying init until AppContext has a context.
	 */
	private static float density = 0f;

	/**
	 * Reads the density once; called from Application.onCreate.
	 */
	public static void init() {
		Context context = AppContext.getContext();
		if (context != null) {
			density = getMetrics(context).density;
		}
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			// Uses the default display's metrics from the window manager; without a window
			// manager, the resource metrics are copied instead.
			wm.getDefaultDisplay().getMetrics(metrics);
		} else {
			metrics.setTo(context.getResources().getDisplayMetrics());
		}
		return metrics;
	}

	public static float getDensity() {
		if (density == 0f) {
			init();
		}
		return density;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth() {
		return getScreenWidth(AppContext.getContext());
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
		// 2.75 gives 27.5 + 0.5, which becomes 28 px.
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static boolean isPortrait(Context context) {
		// Any orientation that is not landscape, including an undefined one, counts as portrait.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getKeyboardThreshold(Context context) {
		// For example, 100 dp at density 3 gives 300 px.
		return dpToPx(context, KEYBOARD_THRESHOLD_DP);
	}

	/**
	 * A video plays inside a post only in portrait; in landscape there is no room under it.
	 */
	public static boolean canPlayInline(Context context) {
		return isPortrait(context);
	}
}
