package com.veltevio.sdk.group.widget;

/**
 * Notified with the new index when it changes.
 */
public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
