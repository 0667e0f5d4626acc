/*
 * One chat row: its message plus the state value getView reads.
 */
package com.alnoVo.adapter;

import com.app.protocol.ChatMessageInfo;

public class MessageItem {
    public ChatMessageInfo message;
    public int type;
}
