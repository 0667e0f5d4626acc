/*
 * Four states a StatusManager switches its views between; Finish shows none.
 */
package com.garrofen.utils;

/**
 * Loading state of a screen part, shown by a StatusManager.
 */
public enum LoadingStatus {
	Loading, Finish, NoNet, NoData
}
