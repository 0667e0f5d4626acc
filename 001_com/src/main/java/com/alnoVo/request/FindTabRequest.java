/*
 * Sends the find-tab request. Params created under the REQUEST_FIND_TAB key are wrapped with the
 * client info, serialized, and passed to the shared RequestSender for the game find URL with the
 * params' tag. The method returns whatever send returns.
 */
package com.alnoVo.request;

import com.app.protocol.RequestMessage;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.network.base.ChannelManager;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;

public class FindTabRequest extends BaseRequest {
    public static boolean requestFindTab(DataCallback callback) {
        final RequestParams requestParams = createParams("REQUEST_FIND_TAB");
        RequestMessage requestMessage = RequestMessage
                .newBuilder()
                .setParams(requestParams)
                .setClientInfo(ChannelManager.getClientInfo())
                .build();

        byte[] payload = requestMessage.toByteArray();
        return RequestSender.getInstance().send(ApiUrls.gameFindUrl, payload, callback, requestParams.getTag());
    }
}
