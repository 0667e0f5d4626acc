/*
 * Two callbacks; which control of the state view fires which one is decided by the state view.
 */
package com.garrofen.view.state.callback;

/**
 * Clicks on the state view that covers a page: the retry button of the error / no-network state,
 * or the empty state.
 */
public interface OnViewClickListener {
    void onRetryClick();

    void onEmptyClick();
}
