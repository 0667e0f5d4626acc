/*
 * Fetches group info by posting a command 1052 packet to the data URL and routing the reply to a
 * MessageSink. fetchGroupInfo wraps an empty update-type request in a DataPacket, serializes it
 * through RequestBuilder and sends it with AsyncHttpSender. The callback parses the reply. On
 * success it hands the info response to onInfo. Every failure calls onDebug, except an expired
 * session, which triggers a user info refresh instead.
 */
package com.veltevio.sdk.group.request;

import android.content.Context;

import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.UpdateTypeRequest;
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
import com.veltevio.sdk.group.net.http.MessageSink;
import com.veltevio.sdk.group.net.http.ResponseCallback;

public class GroupInfoRequest {

    /**
     * The context parameter is not read here. Results are delivered later through the sink and are
     * never returned.
     */
    public static void fetchGroupInfo(Context context, final MessageSink sink) {
        UpdateTypeRequest updateTypeBuilder = UpdateTypeRequest.newBuilder().build();

        DataPacket baseInfoPayLoad = DataPacket.newBuilder().setResult(0).setType(33)
                .setUpdateTypeRequest(updateTypeBuilder).build();
        byte[] requestData = RequestBuilder.buildRequest(1052, baseInfoPayLoad.toByteString()).toByteArray();
        String url = ApiUrls.dataUrl;
        // With custom URLs on, the suffix and then the default group's token are appended, giving
        // base + suffix + token. Otherwise the base data URL is used unchanged.
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        if (response != null) {
                            ParseResult parseResult = null;
                            try {
                                parseResult = ResponseParser.parseResult(response);
                                DataPacket baseInfoRspPayLoad = (DataPacket) parseResult.payload;
                                // A non-zero result in the parsed packet is reported through
                                // onDebug, and the info is not delivered.
                                if (baseInfoRspPayLoad.getResult() != 0) {
                                    sink.onDebug();
                                } else {
                                    sink.onInfo(baseInfoRspPayLoad.getInfoResponse());
                                }
                            } catch (DecodeException e) {
                                sink.onDebug();
                            } catch (ServerErrorException e) {
                                sink.onDebug();
                            } catch (NullInputException e) {
                                sink.onDebug();
                            } catch (ExpiredSessionException e) {
                                // No sink method is called on this path, so the sink hears nothing
                                // for this request.
                                GroupManager.getInstance().getRegistry().refreshUserInfo();
                            } finally {
                                // parseResult is set only when parsing returned, so a parser
                                // message is shown only for replies that decoded. Empty messages
                                // are skipped.
                                if (parseResult != null && !parseResult.message.isEmpty()) {
                                    GroupManager.getInstance().getTracker()
                                            .showMessage(parseResult.message);
                                }
                            }
                        } else {
                            sink.onDebug();
                        }
                    }

                });
    }
}
