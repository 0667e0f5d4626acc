package com.zenvania.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvania.utils.ContextFinder;
import com.zenvania.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the floating windows of the script engine's UI, so the host can hide and show them all
 * (for example while its own panel is open), and shows the engine's init progress.
 */
public final class TEngineUIManager {
	private static final String TAG = "TEngineUIManager";

	/** Set when the engine's UI must close; the blocking waitFor loops of the UI end on it. */
	public static volatile boolean sUIFinishFlag = false;

	private static final List<View> sViews = new ArrayList<View>();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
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
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
		sProgressView.setText("Loading script engine " + Math.max(progress, 0) + "%");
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
