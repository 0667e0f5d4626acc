/*
 * Contract for the current user's login state, profile and login/logout flows, with results
 * reported through ActionListener.
 */
package com.veltevio.sdk.group.service;

import android.content.Context;

import com.app.protocol.AppInfo;
import com.app.protocol.UserInfo;
import com.veltevio.sdk.group.net.http.ActionListener;

public interface UserService {
    boolean isLoggedIn();

    boolean isPhoneBound();

    String getNickname();

    String getOpenId();

    UserInfo getUserInfo();

    /**
     * FlowerManager changes the flower balance by storing a rebuilt record through this setter.
     */
    void setUserInfo(UserInfo userInfo);

    Long getUserId();

    String getAvatarUrl();

    void logout();

    void startLogin(Context context, ActionListener listener);

    void startLogout(Context context, ActionListener listener);

    void refreshUserInfo();

    AppInfo getRewardInfo(Context context);
}
