package com.veltevio.sdk.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltevio.sdk.proto.group.message.BanStateRequest;
import com.veltevio.sdk.proto.group.message.BasePayload;
import com.veltevio.sdk.proto.group.message.MessageListRequest;
import com.veltevio.sdk.proto.group.message.MessageListRequestBuilder;
import com.veltevio.sdk.proto.group.message.RequestHeader;
import com.veltevio.sdk.proto.group.message.RequestPacket;
import com.veltevio.sdk.proto.group.message.RequestType;
import com.veltevio.sdk.group.api.ApiUrls;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.crypto.ParseResult;
import com.veltevio.sdk.group.crypto.RequestBuilder;
import com.veltevio.sdk.group.crypto.ResponseParser;
import com.veltevio.sdk.group.exception.DecodeException;
import com.veltevio.sdk.group.exception.ExpiredSessionException;
import com.veltevio.sdk.group.exception.NullInputException;
import com.veltevio.sdk.group.exception.ServerErrorException;
import com.veltevio.sdk.group.net.http.AsyncHttpSender;
import com.veltevio.sdk.group.net.http.ResponseCallback;

public class GroupRequest {

    static int timeoutSeconds = 60;

    public static void fetchMessages(int msgMinLimit, int count, int msgMaxLimit, final Handler handler) {
        MessageListRequestBuilder messageListBuilder = MessageListRequest.newBuilder().setMinLimit(msgMinLimit).setCount(count).setMaxLimit(msgMaxLimit);

        byte[] requestData = RequestBuilder.buildRequest(1055,
                BasePayload.newBuilder().setResult(0).setPayloadType(11).setMessageListRequest(messageListBuilder).build().toByteString())
                .toByteArray();

        String url = ApiUrls.messageUrl;
        // Optionally extend the URL with the configured suffix
        if (GroupManager.getInstance().getConfig().useCustomUrl) {

            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getUrlKey();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        ParseResult parseResult = null;
                        Message msg = handler.obtainMessage();

                        try {
                            parseResult = ResponseParser.parseResult(response);
                            BasePayload baseRspPayLoad = (BasePayload) parseResult.payload;
                            msg.what = baseRspPayLoad.getResult();
                            msg.obj = baseRspPayLoad.getMessageListResponse().getMessagesList();
                        } catch (DecodeException e) {
                            e.printStackTrace();
                            msg.what = 1999;
                        } catch (ServerErrorException e) {
                            e.printStackTrace();
                            msg.what = 1999;
                        } catch (NullInputException e) {
                            e.printStackTrace();
                            msg.what = 408;
                        } catch (ExpiredSessionException e) {
                            GroupManager.getInstance().getRegistry().onSessionExpired();
                        } finally {
                            if (parseResult != null && !parseResult.message.isEmpty()) {
                                GroupManager.getInstance().getTracker()
                                        .report(parseResult.message);
                            }
                        }

                        handler.sendMessage(msg);
                    }

                });
    }

    public static void fetchGroupState(final Context context, final int groupId, final String sessionId, final GroupCallback groupCallback) {
        BanStateRequest banBuilder = BanStateRequest.newBuilder().build();
        BasePayload data = BasePayload.newBuilder().setResult(0).setPayloadType(1)
                .setBanStateRequest(banBuilder).build();

        RequestHeader header = RequestHeader.newBuilder()
                .setCmdId(1055)
                .setRequestType(RequestType.RT_User)
                .setDeviceInfo(GroupManager.getInstance().getRegistry().getDeviceInfo(context))
                .setGroupId((long) groupId)
                .setSessionId(sessionId).build();
        byte[] requestData = RequestPacket.newBuilder().setVersion(0).setHeader(header).setPayload(data.toByteString()).build().toByteArray();

        String url = ApiUrls.messageUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getUrlKey();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        if (response != null) {
                            try {
                                BasePayload baseRspPayLoad = (BasePayload) ResponseParser.parse(response);
                                if (baseRspPayLoad.getResult() == 0) {
                                    if (baseRspPayLoad.getPayloadType() == 2) {
                                        GroupResult groupResult = new GroupResult();
                                        groupResult.setCode(baseRspPayLoad.getBanStateResponse().getCode());
                                        groupResult.setCount(baseRspPayLoad.getBanStateResponse().getCount());
                                        groupCallback.onSuccess(groupResult);
                                    } else {
                                        groupCallback.onFailure();
                                    }
                                } else {
                                    groupCallback.onFailure();
                                }
                            } catch (DecodeException | ServerErrorException | NullInputException e) {
                                groupCallback.onFailure();
                            } catch (ExpiredSessionException e) {
                                GroupManager.getInstance().getRegistry().onSessionExpired();
                            }
                        } else {
                            groupCallback.onFailure();
                        }
                    }
                });
    }

}
