/*
 * Reports success or failure of a request that yields no data, such as
 * AppConfig.requestSwitchConfig.
 */
package com.garrofen.utils.http;

/**
 * Outcome of a request that returns no data.
 */
public interface Callback {

	void onSuccess();

	void onFailure();
}
