/*
 * Registers every floating window the engine UI adds in one static list, so that hideAllViews and
 * showAllViews switch them all together on the main thread. The progress window and the script
 * forms are added here and registered at once. Whoever later takes a window off the WindowManager
 * must call removeView so the list stops holding it. showUI hands form building to the main thread
 * and blocks the engine thread on a latch until that is done. The list is guarded by its own lock,
 * and visibility changes work on a copy of it.
 */
package com.zenvania.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.utils.ContextFinder;
import com.zenvania.utils.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps the floating windows of the script engine's UI, so the host can hide and show them all
 * (for example while its own panel is open), and shows the engine's init progress.
 */
public final class TEngineUIManager {
	private static final String TAG = "TEngineUIManager";

	/** Set when the engine's UI must close; the blocking waitFor loops of the UI end on it. */
	public static volatile boolean sUIFinishFlag = false;

	/**
	 * Guarded by synchronizing on the list itself; it is iterated only through a copy taken under
	 * that lock.
	 */
	private static final List<View> sViews = new ArrayList<View>();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null only while the progress window is on screen. It is read and written without a lock,
	 * so every createProgressView call must come from the main thread.
	 */
	private static TextView sProgressView;

	private TEngineUIManager() {
	}

	/**
	 * Shows the init progress (0-100) in a small floating window, created on the first call and
	 * removed once progress reaches 100. Must run on the main thread.
	 */
	public static void createProgressView(int progress) {
		Context context = ContextFinder.getTokenContext();
		if (context == null) {
			return;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// At 100 or more, the window is taken down and forgotten. A failing removeView is logged,
		// but the reference is still dropped so that a later call can start a fresh window.
		if (progress >= 100) {
			if (sProgressView != null) {
				try {
					wm.removeView(sProgressView);
				} catch (Exception e) {
					LogTool.w(TAG, e);
				}
				removeView(sProgressView);
				sProgressView = null;
			}
			return;
		}
		if (sProgressView == null) {
			TextView view = new TextView(context);
			float dp = context.getResources().getDisplayMetrics().density;
			int pad = (int) (12 * dp);
			view.setPadding(pad, pad / 2, pad, pad / 2);
			view.setTextColor(Color.WHITE);
			view.setTextSize(14);
			view.setBackgroundColor(0xCC000000);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			// The overlay takes neither focus nor touches, so the app below keeps working while
			// the progress shows.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// When the window manager refuses the window, nothing is stored, so the next call
			// tries to add it again.
			try {
				wm.addView(view, params);
			} catch (Exception e) {
				LogTool.w(TAG, e);
				return;
			}
			sProgressView = view;
			synchronized (sViews) {
				sViews.add(view);
			}
		}
		// Negative progress shows as 0, so -5 gives "Loading script engine 0%".
		sProgressView.setText("Loading script engine " + Math.max(progress, 0) + "%");
	}

	/**
	 * Shows a script's settings form (the script's showUI): UIWidgetParser builds it from the JSON
	 * configs into a RelativeLayout window, kept here so hide/show all reaches it. Called on the
	 * engine thread, it returns once the form is up, with the parser whose waitFor gives the
	 * user's answer (and takes the window down); null when the form could not be built.
	 */
	public static UIWidgetParser showUI(final String configs, final String nativePath) {
		// The one-element array and the latch carry the parser out of the Runnable. The latch is
		// counted down in finally, so the waiting thread is freed even when building throws.
		final UIWidgetParser[] shown = new UIWidgetParser[1];
		final CountDownLatch built = new CountDownLatch(1);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					shown[0] = buildUI(configs, nativePath);
				} finally {
					built.countDown();
				}
			}
		};
		// On the main thread the form is built directly, because posting and then awaiting there
		// would block the very looper that has to run the post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			sHandler.post(r);
			try {
				// An interrupt ends the wait early, and the method then returns whatever shown[0]
				// holds at that moment, null if the form is not built yet.
				built.await();
			} catch (InterruptedException e) {
				LogTool.w(TAG, e);
			}
		}
		return shown[0];
	}

	/** Main thread: parses the form and adds its window (on the window manager the parser removes it from). */
	private static UIWidgetParser buildUI(String configs, String nativePath) {
		Context context = ContextFinder.getTokenContext();
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The window is a square of 90% of the screen's shorter side; a 1080 x 1920 screen gives
		// 972 px.
		int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9);
		RelativeLayout root = new RelativeLayout(context);
		UIWidgetParser parser = new UIWidgetParser();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.CENTER;
		params.width = side;
		params.height = side;
		try {
			// Any exception from parsing or from adding the window is logged and gives null, with
			// nothing registered.
			parser.parse(context, root, side, configs, nativePath, new byte[0][]);
			// The form is added through the application's WindowManager, not the token context's
			// one that the progress window uses.
			WindowManager wm = (WindowManager) ContextFinder.getApplication().getSystemService(Context.WINDOW_SERVICE);
			wm.addView(root, params);
		} catch (Exception e) {
			LogTool.w(TAG, e);
			return null;
		}
		// The form is registered only after it is on screen, so hide and show never reach a form
		// that failed to appear.
		synchronized (sViews) {
			sViews.add(root);
		}
		return parser;
	}

	/** Forgets a window the caller has already taken off the window manager. */
	public static void removeView(View view) {
		synchronized (sViews) {
			sViews.remove(view);
		}
	}

	public static void hideAllViews() {
		setAllVisibility(View.GONE);
	}

	public static void showAllViews() {
		setAllVisibility(View.VISIBLE);
	}

	/**
	 * Copies the list under the lock, then applies the visibility on the main thread: directly
	 * when already there, otherwise posted. In the posted case the change lands after this method
	 * returns.
	 */
	private static void setAllVisibility(final int visibility) {
		final List<View> views;
		synchronized (sViews) {
			views = new ArrayList<View>(sViews);
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (View v : views) {
					v.setVisibility(visibility);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			sHandler.post(r);
		}
	}
}
