/*
 * Shows toasts and temporary window views through the application context from AppContext, moving
 * the work onto the main thread when called from elsewhere. The handler is created once and shared
 * by both. The static toast is only read and written inside runOnMain, so all access to it happens
 * on the main thread. A null context from AppContext or null input makes every method do nothing.
 */
package com.garrofen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toasts of the floating window: no context needed, any thread. showView adds a tip view to the
 * window manager for a while.
 */
public class ToastUtil {

	private static Handler mainHandler;

	private static Toast toast;

	private static synchronized Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static void runOnMain(Runnable r) {
		// Runs inline on the main thread, so a call from there shows at once instead of after the
		// queued messages.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			getHandler().post(r);
		}
	}

	/**
	 * One toast at a time: a new text replaces the one on screen.
	 */
	public static void show(final String text) {
		final Context context = AppContext.getContext();
		if (context == null || text == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					// Cancelling the previous toast makes a rapid series show only the latest text
					// instead of waiting for each earlier one.
					toast.cancel();
				}
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static void show(int resId) {
		Context context = AppContext.getContext();
		if (context != null) {
			show(context.getString(resId));
		}
	}

	public static void showToast(String text) {
		show(text);
	}

	/**
	 * Shows view in its own window with the given params and removes it after durationMs.
	 */
	public static void showView(final WindowManager.LayoutParams params, final View view, final int durationMs) {
		Context context = AppContext.getContext();
		if (context == null || view == null) {
			return;
		}
		// Looked up on the calling thread and used on the main thread inside the runnable.
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					wm.addView(view, params);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// durationMs counts from when the view was added, not from the call.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							wm.removeView(view);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, durationMs);
			}
		});
	}
}
