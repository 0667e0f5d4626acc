/*
 * Collects optional views and a retry action through chained setters and passes them to the
 * package-private StatusManager constructor. That constructor wires the clicks and starts in
 * Finish. Unset views stay null and are skipped.
 */
package com.garrofen.utils;

import android.view.View;

/**
 * Builds a StatusManager from the views of a screen part; each view may be left out.
 */
public class StatusManagerBuilder {

	private View loadingView;
	private View noNetView;
	private View noDataView;
	private Runnable retryRunnable;

	public StatusManagerBuilder setLoadingView(View view) {
		this.loadingView = view;
		return this;
	}

	public StatusManagerBuilder setNoNetView(View view) {
		this.noNetView = view;
		return this;
	}

	public StatusManagerBuilder setNoDataView(View view) {
		this.noDataView = view;
		return this;
	}

	/** Run when the user taps the no-network or no-data view. */
	public StatusManagerBuilder setRetryRunnable(Runnable runnable) {
		this.retryRunnable = runnable;
		return this;
	}

	/**
	 * Each call builds a new manager, which sets its own listeners on the same views.
	 */
	public StatusManager build() {
		return new StatusManager(loadingView, noNetView, noDataView, retryRunnable);
	}
}
