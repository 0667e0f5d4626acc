/*
 * Sends message-center requests over HTTP and reports their outcome to the caller. fetchMessages
 * asks for a page of messages with command 1055 and sub-command 11, then posts the result to an
 * Android Handler as the message's what and obj. fetchGroupState builds its own request header
 * carrying the group id and session key and sends sub-command 1 with a period request. It reports
 * a GroupResult or a failure through GroupCallback. Both methods use the message URL with the same
 * optional suffix and token, and both start a session refresh when the parser reports an expired
 * session.
 */
package com.veltevio.sdk.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.protocol.PeriodReq;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.veltevio.sdk.proto.bbs.model.MessageListRequest;
import com.veltevio.sdk.proto.bbs.model.MessageListRequest;
import com.app.protocol.RequestHeader;
import com.app.protocol.ApiResponse;
import com.app.protocol.ReleaseType;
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

    /**
     * The three limits are copied into the request as given, with no range checks. The reply is
     * delivered through the handler rather than returned.
     */
    public static void fetchMessages(int msgMinLimit, int count, int msgMaxLimit, final Handler handler) {
        MessageListRequest.Builder messageListBuilder = MessageListRequest.newBuilder().setMinLimit(msgMinLimit).setCount(count).setMaxLimit(msgMaxLimit);

        byte[] requestData = RequestBuilder.buildRequest(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(11).setMessageListRequest(messageListBuilder).build().toByteString())
                .toByteArray();

        String url = ApiUrls.messageUrl;
        // Optionally extend the URL with the configured suffix
        if (GroupManager.getInstance().getConfig().useCustomUrl) {

            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        ParseResult parseResult = null;
                        // The message is obtained before parsing so that each caught error path
                        // can fill in what and then reach the single sendMessage after the finally
                        // block.
                        Message msg = handler.obtainMessage();

                        try {
                            parseResult = ResponseParser.parseResult(response);
                            MessageCenterBody baseRspPayLoad = (MessageCenterBody) parseResult.payload;
                            // On success, what carries the server's own result code. obj is set to
                            // the message list whatever that code is.
                            msg.what = baseRspPayLoad.getResult();
                            msg.obj = baseRspPayLoad.getMessageListResponse().getMessagesList();
                        } catch (DecodeException e) {
                            e.printStackTrace();
                            // Caught errors are mapped to fixed codes: 1999 for decode and server
                            // errors, 408 when the parser raises NullInputException, and 103 after
                            // an expired session. Handlers must tell these apart from server
                            // result codes.
                            msg.what = 1999;
                        } catch (ServerErrorException e) {
                            e.printStackTrace();
                            msg.what = 1999;
                        } catch (NullInputException e) {
                            e.printStackTrace();
                            msg.what = 408;
                        } catch (ExpiredSessionException e) {
                            GroupManager.getInstance().getRegistry().refreshUserInfo();
                            // The refresh is requested first, then 103 is posted so the handler
                            // learns the session expired.
                            msg.what = 103;
                        } finally {
                            if (parseResult != null && !parseResult.message.isEmpty()) {
                                GroupManager.getInstance().getTracker()
                                        .showMessage(parseResult.message);
                            }
                        }

                        handler.sendMessage(msg);
                    }

                });
    }

    /**
     * Unlike fetchMessages, this method builds the header itself from the caller's group id and
     * session id instead of using RequestBuilder. The context is used only to fetch reward info
     * for that header.
     */
    public static void fetchGroupState(final Context context, final int groupId, final String sessionId, final GroupCallback groupCallback) {
        PeriodReq banBuilder = PeriodReq.newBuilder().build();
        MessageCenterBody data = MessageCenterBody.newBuilder().setResult(0).setSubCmd(1)
                .setPeriodReq(banBuilder).build();

        // The int group id is widened to long for the uin field, and sessionId becomes the login
        // key as given.
        RequestHeader header = RequestHeader.newBuilder()
                .setCmd(1055)
                .setReleaseType(ReleaseType.RT_User)
                .setUserInfo(GroupManager.getInstance().getRegistry().getRewardInfo(context))
                .setUin((long) groupId)
                .setLoginKey(sessionId).build();
        // The body is the serialized MessageCenterBody, wrapped together with the header and
        // result code 0.
        byte[] requestData = ApiResponse.newBuilder().setResultCode(0).setHeader(header).setBody(data.toByteString()).build().toByteArray();

        String url = ApiUrls.messageUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        if (response != null) {
                            try {
                                // parse returns the payload directly, so unlike fetchMessages no
                                // parser message is shown for this request.
                                MessageCenterBody baseRspPayLoad = (MessageCenterBody) ResponseParser.parse(response);
                                if (baseRspPayLoad.getResult() == 0) {
                                    // Success needs both a zero result and sub-command 2 in the
                                    // reply. For example, result 0 with sub-command 1 still calls
                                    // onFailure.
                                    if (baseRspPayLoad.getSubCmd() == 2) {
                                        GroupResult groupResult = new GroupResult();
                                        groupResult.setCode(baseRspPayLoad.getPeriodRsp().getCode());
                                        groupResult.setCount(baseRspPayLoad.getPeriodRsp().getCount());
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
                                // Only the refresh happens here. Neither onSuccess nor onFailure
                                // is called for an expired session.
                                GroupManager.getInstance().getRegistry().refreshUserInfo();
                            }
                        } else {
                            groupCallback.onFailure();
                        }
                    }
                });
    }

}
