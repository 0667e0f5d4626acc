/*
 * One value for each tappable XXStateLayout message state.
 */
package com.alnoVo.module.common.view;

/**
 * Which state of an XXStateLayout was tapped.
 */
public enum StateClickType {
    CLICK_NO_NET,
    CLICK_REQUEST_FAILED,
    CLICK_NO_DATA
}
