/*
 * Shows a Toast from any thread by posting to the main looper. It then cancels the toast after
 * durationMs, so the visible time follows the caller instead of the two fixed Toast lengths.
 */
package com.zenvania.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvania.utils.ContextFinder;

/**
 * A toast of the engine UI, shown for a given number of milliseconds from any thread.
 */
public final class TToast {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private TToast() {
	}

	public static void show(final String text, final int durationMs) {
		final Context context = ContextFinder.getApplication();
		if (context == null || text == null) {
			return;
		}
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// Over 2000 ms picks LENGTH_LONG so the toast is still up when the cancel comes.
				// Cancelling can only shorten a toast, never keep it past LENGTH_LONG.
				final Toast toast = Toast.makeText(context, text,
						durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.show();
				sHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toast.cancel();
					}
				}, durationMs);
			}
		});
	}
}
