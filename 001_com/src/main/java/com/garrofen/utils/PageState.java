/*
 * Five states a PageStateController switches among; each state except Finish shows one view.
 */
package com.garrofen.utils;

/**
 * State of a page part shown by a PageStateController: Loading (whole-page loading view), Sending
 * (a request is under way), Finish (content), NoNet (reconnect view), NoData (empty view).
 */
public enum PageState {
	Loading, Sending, Finish, NoNet, NoData
}
