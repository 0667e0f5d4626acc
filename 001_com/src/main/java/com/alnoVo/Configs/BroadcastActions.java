/*
 * Names the intent actions the app broadcasts to itself. Receivers match these by exact string, so
 * a changed value here breaks every sender or receiver that still uses the old text, including any
 * that spell it out instead of using the constant.
 */
package com.alnoVo.Configs;

/**
 * Actions of the app's own broadcasts.
 */
public class BroadcastActions {

    // login state or profile changed; extras EXTRA_IS_LOGIN, EXTRA_LOGIN_DATA, EXTRA_USER_LOGINED_DATA,
    // EXTRA_IS_USER_INFO_CHANGE, EXTRA_IS_LOGIN_BY_NEW_ACCOUNT
    public static final String userInfoChangeAction = "com.alnoVo.user_info_change";
    public static final String loginStateExpireAction = "com.alnoVo.login_state_expire";
    public static final String scriptChangeAction = "com.alnoVo.script_change";
    public static final String pluginRefreshAction = "com.alnoVo.plugin_refresh";
    public static final String giftChangeAction = "com.alnoVo.gift_change";
    public static final String guildInfoChangedAction = "com.alnoVo.guild_info_changed";
    public static final String rebootAppAction = "com.alnoVo.reboot_app";
    // also sent by DownloadController with the literal
    public static final String downloadChangeAction = "com.alnoVo.download_change";
}
