/*
 * Receives the new unread total, always on the main thread.
 */
package com.alnoVo.download;

/**
 * Told by AccountManager when the number of unread private messages changes.
 */
public interface MessageCountListener {

    void onUnreadCountChanged(int count);
}
