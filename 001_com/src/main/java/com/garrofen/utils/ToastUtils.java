/*
 * Shows short toasts through post, which drops a null context or text, shows directly on the main
 * thread and otherwise posts to a lazily created main-thread handler. Every public method is an
 * overload or alias that resolves a context and a text and ends in post. Without a context it
 * takes AppContext's. Unlike ToastUtil, an earlier toast is never cancelled, so several calls each
 * produce their own toast.
 */
package com.garrofen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread. Without a context, or with useAppContext, the application context is
 * used, so the toast outlives a closing activity and shows over the game from the floating window.
 */
public class ToastUtils {

	private static Handler mainHandler;

	private static synchronized Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static void post(final Context context, final CharSequence text) {
		if (context == null || text == null) {
			return;
		}
		// On the main thread the toast is made inline rather than posted, so it is not delayed
		// behind other queued messages.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			return;
		}
		// context and text are final and captured, so the toast made later on the main thread uses
		// the values of this call.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static String getString(Context context, int resId) {
		// A null context gives null text, which post then ignores.
		return context == null ? null : context.getString(resId);
	}

	public static void show(String text) {
		post(AppContext.getContext(), text);
	}

	public static void show(int resId) {
		// When AppContext has no context this comes to show(null), which does nothing.
		show(getString(AppContext.getContext(), resId));
	}

	public static void show(Context context, String text) {
		post(context, text);
	}

	public static void show(Context context, int resId) {
		post(context, getString(context, resId));
	}

	public static void show(Context context, String text, boolean useAppContext) {
		// With useAppContext false the caller's context is used as given. With a null context
		// nothing is shown either way.
		if (useAppContext && context != null) {
			context = context.getApplicationContext();
		}
		post(context, text);
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, String text, boolean useAppContext) {
		show(context, text, useAppContext);
	}

	public static void showShortToast(String text) {
		show(text);
	}

	public static void showShortToast(int resId) {
		show(resId);
	}

	public static void showShortToast(Context context, String text) {
		show(context, text);
	}

	public static void showShortToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showText(String text) {
		show(text);
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}

	/**
	 * Same as show(text), which already uses the application context from AppContext.
	 */
	public static void showWithAppContext(String text) {
		show(text);
	}
}
