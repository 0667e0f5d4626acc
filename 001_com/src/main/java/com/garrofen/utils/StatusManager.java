/*
 * Holds one LoadingStatus and sets the loading, no-network and no-data views VISIBLE or GONE to
 * match it, skipping null views. The constructor gives both retry views one shared listener and
 * calls show, so all views start hidden under Finish.
 */
package com.garrofen.utils;

import android.view.View;

/**
 * Shows one of a loading view, a no-network view and a no-data view for the current
 * LoadingStatus, and none for Finish. A tap on the no-network or no-data view runs the retry
 * action. Call from the UI thread.
 */
public class StatusManager {

	private final View loadingView;
	private final View noNetView;
	private final View noDataView;
	private final Runnable retryRunnable;
	private LoadingStatus status = LoadingStatus.Finish;

	StatusManager(View loadingView, View noNetView, View noDataView, Runnable retryRunnable) {
		this.loadingView = loadingView;
		this.noNetView = noNetView;
		this.noDataView = noDataView;
		this.retryRunnable = retryRunnable;
		// The listener reads retryRunnable at tap time; with none set, taps do nothing.
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StatusManager.this.retryRunnable != null) {
					StatusManager.this.retryRunnable.run();
				}
			}
		};
		if (noNetView != null) {
			noNetView.setOnClickListener(retry);
		}
		if (noDataView != null) {
			noDataView.setOnClickListener(retry);
		}
		show();
	}

	public void setStatus(LoadingStatus status) {
		// Null becomes Finish, which hides all three views.
		this.status = status == null ? LoadingStatus.Finish : status;
		show();
	}

	public LoadingStatus getStatus() {
		return status;
	}

	private void show() {
		setVisible(loadingView, status == LoadingStatus.Loading);
		setVisible(noNetView, status == LoadingStatus.NoNet);
		setVisible(noDataView, status == LoadingStatus.NoData);
	}

	private static void setVisible(View view, boolean visible) {
		if (view != null) {
			// GONE frees the view's layout space, unlike INVISIBLE.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
