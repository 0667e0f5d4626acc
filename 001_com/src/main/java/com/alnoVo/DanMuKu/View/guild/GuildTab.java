package com.alnoVo.DanMuKu.View.guild;

/**
 * 公会页面切换
 */
public enum GuildTab {

    /** 排行 */
    GUILD_RANK,
    /** 查找公会 */
    GUILD_SEARCH,
    /** 公会聊天 */
    GUILD_CHAT
}
