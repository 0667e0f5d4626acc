/*
 * Three outcome callbacks, each handed an untyped object the receiver must cast.
 */
package com.veltevio.sdk.group.post;

public interface PostCallback {

    void onSuccess(Object obj);

    void onFailure(Object obj);

    void onCancel(Object obj);
}
