/*
 * Collects the optional state views and the reconnect action through chained setters. It then
 * hands them all to PageStateController, whose constructor wires the click listener and starts in
 * Finish. Views left unset stay null and are skipped.
 */
package com.garrofen.utils;

import android.view.View;

/**
 * Builds a PageStateController from the state views of a page; each view may be left out.
 */
public class PageStateBuilder {

	private View pageLoadingView;
	private View loadingView;
	private View reconnectView;
	private View noDataView;
	private Runnable reconnectAction;

	/** Shown in the Loading state. */
	public PageStateBuilder setPageLoadingView(View view) {
		this.pageLoadingView = view;
		return this;
	}

	/** Shown in the Sending state. */
	public PageStateBuilder setLoadingView(View view) {
		this.loadingView = view;
		return this;
	}

	/** Shown in the NoNet state; tapping it runs the reconnect action. */
	public PageStateBuilder setReconnectView(View view) {
		this.reconnectView = view;
		return this;
	}

	/**
	 * Shown in the NoData state.
	 */
	public PageStateBuilder setNoDataView(View view) {
		this.noDataView = view;
		return this;
	}

	/**
	 * Run when the reconnect view is tapped; without an action, taps do nothing.
	 */
	public PageStateBuilder setReconnectAction(Runnable action) {
		this.reconnectAction = action;
		return this;
	}

	/**
	 * Each call makes a new controller, which puts a new click listener on the same reconnect
	 * view.
	 */
	public PageStateController build() {
		return new PageStateController(pageLoadingView, loadingView, reconnectView, noDataView, reconnectAction);
	}
}
