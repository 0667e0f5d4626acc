/*
 * Holds the data a private-chat tip shows, filled either from a GuildUserInfo or from a DanMuItem,
 * together with an isRecent flag.
 */
package com.alnoVo.DanMuKu.View.chat;

import com.app.protocol.GuildUserInfo;
import com.app.protocol.SexType;
import com.alnoVo.DanMuKu.model.DanMuItem;

public class ChatTipInfo {

    /**
     * Neither constructor sets hasUnread, so it stays false until a caller assigns it. The tip
     * view copies it into its own state.
     */
    public boolean hasUnread;
    public String nickname;
    public String headUrl;
    public int userId;
    public SexType sex;
    public boolean isRecent;

    public ChatTipInfo(GuildUserInfo topic, boolean isRecent) {
        nickname = topic.getName();
        headUrl = topic.getIconUrl();
        userId = topic.getUid();
        sex = topic.getSex();
        this.isRecent = isRecent;
    }

    public ChatTipInfo(DanMuItem danMuItem, boolean isRecent) {
        nickname = danMuItem.getNickname();
        headUrl = danMuItem.getAvatar();
        userId = danMuItem.getSize();
        sex = danMuItem.getAttachment();
        this.isRecent = isRecent;
    }

}
