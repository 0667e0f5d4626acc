/*
 * Builds the client description for outgoing data requests from UserInfoProvider, using the
 * context held by AppContext, so callers need no Context of their own.
 */
package com.alnoVo.network.base;

import com.alnoVo.Utils.UserInfoProvider;
import com.app.protocol.AppInfo;
import com.garrofen.utils.AppContext;

/**
 * Client info (product, version, channel, device) sent with the data requests.
 */
public class ChannelManager {

    public static AppInfo getClientInfo() {
        return UserInfoProvider.getUserInfo(AppContext.get());
    }
}
