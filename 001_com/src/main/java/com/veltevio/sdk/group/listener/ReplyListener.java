/*
 * One callback, given the tapped MessageNotification item itself.
 */
package com.veltevio.sdk.group.listener;

import com.veltevio.sdk.proto.bbs.model.MessageNotification;

/**
 * Told when the user taps "reply" on a message of the message centre.
 */
public interface ReplyListener {
    void onReply(MessageNotification item);
}
