/*
 * Keeps one PageState and sets each of up to four views VISIBLE or GONE to match it, skipping any
 * view that is null. The constructor hooks the reconnect view to the action and then shows Finish,
 * so every view starts hidden.
 */
package com.garrofen.utils;

import android.view.View;

/**
 * Shows the view of the current PageState and hides the others (Finish hides them all).
 */
public class PageStateController {

	private final View pageLoadingView;
	private final View loadingView;
	private final View reconnectView;
	private final View noDataView;
	private final Runnable reconnectAction;
	/**
	 * Stays Finish until showState is called; getState reports this field.
	 */
	private PageState state = PageState.Finish;

	PageStateController(View pageLoadingView, View loadingView, View reconnectView, View noDataView,
			Runnable reconnectAction) {
		this.pageLoadingView = pageLoadingView;
		this.loadingView = loadingView;
		this.reconnectView = reconnectView;
		this.noDataView = noDataView;
		this.reconnectAction = reconnectAction;
		if (reconnectView != null) {
			reconnectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action is read at tap time, and a null action turns taps into no-ops.
					if (PageStateController.this.reconnectAction != null) {
						PageStateController.this.reconnectAction.run();
					}
				}
			});
		}
		showState(PageState.Finish);
	}

	public void showState(PageState newState) {
		// Null is taken as Finish, which hides every view; for example, showState(null) leaves
		// getState() returning Finish.
		state = newState == null ? PageState.Finish : newState;
		setVisible(pageLoadingView, state == PageState.Loading);
		setVisible(loadingView, state == PageState.Sending);
		setVisible(reconnectView, state == PageState.NoNet);
		setVisible(noDataView, state == PageState.NoData);
	}

	public PageState getState() {
		return state;
	}

	private static void setVisible(View view, boolean visible) {
		if (view != null) {
			// GONE rather than INVISIBLE, so hidden views take no layout space.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
