/*
 * Three outcomes of one page load; code and data pass through untouched, and their meaning is left
 * to the loader.
 */
package com.garrofen.view.list.core;

/**
 * Result of loading one page of a list: the data to parse, a failure with its code, or no network.
 * May be called from any thread; the list framework moves the result to the main thread.
 */
public interface LoadCallback {
    void onSuccess(int code, Object data);

    void onFailure(int code, Object data);

    void onNoNetwork();
}
