/*
 * Receives the outcome of a group state query: a result, or failure.
 */
package com.veltevio.sdk.group.request;

public interface GroupCallback {
    void onSuccess(GroupResult result);

    void onFailure();
}
