/*
 * Receives which failure or empty state was tapped; taps during loading are never reported.
 */
package com.alnoVo.module.common.view;

/**
 * Tap on the no-network, request-failed or no-data state of an XXStateLayout (usually: retry).
 */
public interface StateClickListener {
    void onStateClick(StateClickType clickType);
}
