/*
 * Plain holder with public fields that ViewFactory casts from the data of view 1101.
 */
package com.alnoVo.DanMuKu.Main;

import com.app.protocol.ChatUserInfo;

/**
 * Parameters of the overlay's private chat view (view 1101): the user chatted with, and whether
 * the conversation has unread messages.
 */
public class SessionState {
    public ChatUserInfo packet;
    public boolean connected;
}
