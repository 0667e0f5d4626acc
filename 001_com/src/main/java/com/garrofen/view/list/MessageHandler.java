/*
 * Three message callbacks. Nothing here posts or routes messages, so which thread runs each one
 * depends on the implementer.
 */
package com.garrofen.view.list;

import android.os.Message;

/**
 * Handler of a list fragment's messages. Messages sent with sendUiMessage arrive in
 * handleUiMessage on the main thread; the other two are the slots for work posted to a background
 * thread or with a delay by the implementer itself.
 */
public interface MessageHandler {
    void handleUiMessage(Message msg);

    void handleBackgroundMessage(Message msg);

    void handleDelayedMessage(Message msg);
}
