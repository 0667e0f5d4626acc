/*
 * Queries status values for a set of integer keys and reports a single status code to an Android
 * Handler. queryStatus wraps the keys in a status request and sends it with command 1050 to the
 * group URL. When the reply arrives, it posts an empty message whose what is either the server
 * result or a local error code. A message supplied by the parser, when present, is shown through
 * the tracker after parsing.
 */
package com.veltevio.sdk.group.request;

import android.os.Handler;

import com.veltevio.sdk.proto.bbs.model.StatusPayload;
import com.veltevio.sdk.proto.bbs.model.StatusRequest;
import com.veltevio.sdk.proto.bbs.model.StatusRequest;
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

public class GroupStatusRequest {


    /**
     * Nothing is sent and no message is posted when the handler is null or no keys are given. For
     * example, queryStatus(h) with no varargs returns at once.
     */
    public static void queryStatus(final Handler handler, final int... keys) {
        if (keys == null || keys.length == 0 || handler == null) {
            return;
        }

        StatusRequest.Builder statusKeyBuilder = StatusRequest.newBuilder().setType(0);
        // Keys are added in the order passed, and repeated keys are added again each time.
        for (int key : keys) {
            statusKeyBuilder.addKey(key);
        }
        byte[] requestData = RequestBuilder.buildRequest(1050,
                StatusPayload.newBuilder().setResult(0).setPayloadType(1)
                        .setStatusRequest(statusKeyBuilder).build().toByteString())
                .toByteArray();

        String url = ApiUrls.groupUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, requestData,
                new ResponseCallback() {

                    @Override
                    public void onResponse(byte[] response) {
                        ParseResult parseResult = null;
                        // Every caught path assigns status, as Java's definite-assignment rule
                        // requires before the single sendEmptyMessage below.
                        int status;
                        try {
                            parseResult = ResponseParser.parseResult(response);
                            StatusPayload baseRspPayLoad = (StatusPayload) parseResult.payload;
                            status = baseRspPayLoad.getResult();
                        } catch (DecodeException e) {
                            e.printStackTrace();
                            // These codes differ from GroupRequest's: -257 for decode errors, -258
                            // for server errors, 408 for NullInputException and 1999 for an
                            // expired session. Handlers must not reuse GroupRequest's mapping.
                            status = -257;
                        } catch (ServerErrorException e) {
                            e.printStackTrace();
                            status = -258;
                        } catch (NullInputException e) {
                            e.printStackTrace();
                            status = 408;
                        } catch (ExpiredSessionException e) {
                            e.printStackTrace();
                            GroupManager.getInstance().getRegistry().refreshUserInfo();
                            status = 1999;
                        } finally {
                            if (parseResult != null && !parseResult.message.isEmpty()) {
                                GroupManager.getInstance().getTracker()
                                        .showMessage(parseResult.message);
                            }
                        }
                        // Only the code reaches the handler; the payload itself is not passed on.
                        handler.sendEmptyMessage(status);
                    }

                });
    }
}
