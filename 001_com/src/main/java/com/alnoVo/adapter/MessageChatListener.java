/*
 * Receives row events from the chat adapter; the shown callers pass null items.
 */
package com.alnoVo.adapter;

import android.view.View;

public interface MessageChatListener {
    void onItemClick(MessageItem messageItem, View view);

    void onItemLongClick(View view);

    void onItemTouch(MessageItem messageItem);
}
