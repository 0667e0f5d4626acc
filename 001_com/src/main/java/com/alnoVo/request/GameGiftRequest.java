/*
 * Sends gift requests (code exchange, detail, switch, receive, info) to the gift URL and passes
 * the replies to a Handler or a ResultCallback. Each method builds a protobuf request and wraps it
 * in a GiftEnvelope with version 0 and its own function id. buildRequest then puts the envelope
 * bytes into an ApiResponse under a fresh header with command 1702. Replies are read back through
 * PacketDecoder, except in exchangeGiftCode, which parses the ApiResponse body itself. Handler
 * methods send one message per reply with a result code in what, and callback methods choose
 * onSuccess, onFailure or onNetError.
 */
package com.alnoVo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.GiftCodeRequest;
import com.app.protocol.GiftDetailRequest;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.GiftInfoRequest;
import com.app.protocol.GiftReceiveRequest;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.app.protocol.GiftSwitchRequest;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.Iterator;

/**
 * 礼包协议请求
 */
@Deprecated
public class GameGiftRequest {

    /**
     * The uin and login key are read on every call, so each request carries the current login. A
     * null login key is sent as an empty string, and the envelope goes in as the body with version
     * 0.
     */
    private static ApiResponse buildRequest(Context ctx, com.google.protobuf.ByteString byteData) {
        RequestHeader baseInfo = RequestHeader.newBuilder()
                .setCmd(1702)
                .setUin(LoginDataUtility.getUin())
                .setLoginKey(LoginDataUtility.getLoginKey() == null ? "" : LoginDataUtility.getLoginKey())
                .setReleaseType(ReleaseType.RT_User)
                .setAppInfo(UserInfoProvider.getUserInfo(ctx))
                .build();

        return ApiResponse.newBuilder().setVersion(0).setHeader(baseInfo).setBody(byteData).build();
    }

    /**
     * 兑换礼包cd-key
     */
    public static void exchangeGiftCode(Context ctx, String cdkey, int packageId, int serverId, int roleId, Handler handler) {
        GiftCodeRequest request = GiftCodeRequest
                .newBuilder()
                .setCdkey(cdkey)
                .setPackageId(packageId)
                .setServerId(serverId)
                .setRoleId(roleId)
                .build();

        GiftEnvelope instruct = GiftEnvelope
                .newBuilder()
                .setVersion(0)
                .setFunctionId(1)
                .setCodeRequest(request)
                .build();
        ApiResponse resq = buildRequest(ctx, instruct.toByteString());

        NetworkHelper.sendAsync(ApiUrls.gameGiftUrl,resq.toByteArray(),new ResponseCallback(){

            @Override
            public void onSuccess(byte[] resp) {
                // what starts at 1999 and is replaced by the envelope's result code once parsing
                // succeeds; obj gets the list from the gift list response.
                Message msg=handler.obtainMessage();
                msg.what= 1999;
                try {
                    // Parses the outer ApiResponse and then its body directly, without
                    // PacketDecoder. A parse failure lands in the single catch below and leaves
                    // what at 1999 and obj null.
                    GiftEnvelope receiveEnvelope = GiftEnvelope.parseFrom(ApiResponse.parseFrom(resp).getBody());
                    msg.what=receiveEnvelope.getResultCode();
                    msg.obj=receiveEnvelope.getGiftListResponse().getGiftList();
                    Logger.debug("GameGiftRequest", "requestGameGiftList gift size :" + receiveEnvelope.getGiftListResponse().getGiftList());
                    // The loop only logs each gift's name and does not change the message.
                    Iterator iterator = receiveEnvelope.getGiftListResponse().getGiftList().iterator();
                    while (iterator.hasNext()) {
                        Logger.debug("GameGiftRequest", "requestGameGiftList gift name :" + ((GameGiftInfo) iterator.next()).getName());
                    }
                } catch (Exception e) {
                    Logger.debug("GameGiftRequest", "requestGameGiftList err :" + e);
                }
                msg.sendToTarget();
            }

            @Override
            public void onFailure(VoidResult result) {

            }

        });
    }

    /**
     * 礼包详情请求
     */
    public static void requestGiftDetail(Context ctx, int id, Handler handler) {
        GiftDetailRequest request = GiftDetailRequest
                .newBuilder()
                .setId(id)
                .build();

        GiftEnvelope instruct = GiftEnvelope
                .newBuilder()
                .setVersion(0)
                .setFunctionId(5)
                .setDetailRequest(request)
                .build();
        ApiResponse resq = buildRequest(ctx, instruct.toByteString());

        NetworkHelper.sendAsync(ApiUrls.gameGiftUrl,resq.toByteArray(),new ResponseCallback(){

            @Override
            public void onSuccess(byte[] resp) {
                Message msg=handler.obtainMessage();
                // -1 stays as what only when the server rejects the request; the other failures
                // set -257, -258 or 408 below.
                msg.what=-1;
                try {
                    GiftEnvelope receiveEnvelope=(GiftEnvelope)PacketDecoder.decodePacket(resp);
                    msg.what=receiveEnvelope.getResultCode();
                    msg.obj=receiveEnvelope.getResponseData();
                } catch (DecodeException e) {
                    e.printStackTrace();
                    msg.what = -257;
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    msg.what = -258;
                } catch (NullDataException e) {
                    //服务器或客户端出错
                    e.printStackTrace();
                    msg.what=408;
                } catch (ServerRejectException e){
                    e.printStackTrace();
                    // On rejection the main handler also receives 1002, while this handler still
                    // gets its message with what -1.
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
                msg.sendToTarget();
            }

            @Override
            public void onFailure(VoidResult result) {

            }

        });
    }

    public static void requestGiftSwitch(Context ctx, boolean on, int serverId,
                                  Handler handler) {
        // The boolean is sent as 1 or 0.
        GiftSwitchRequest request = GiftSwitchRequest
                .newBuilder()
                .setSwitchOn(on ? 1 : 0)
                .setServerId(serverId)
                .build();

        GiftEnvelope instruct = GiftEnvelope
                .newBuilder()
                .setVersion(0)
                .setFunctionId(7)
                .setSwitchRequest(request)
                .build();
        ApiResponse resq = buildRequest(ctx, instruct.toByteString());

        NetworkHelper.sendAsync(ApiUrls.gameGiftUrl,resq.toByteArray(),new ResponseCallback() {

            @Override
            public void onSuccess(byte[] resp) {
                // Same decoding and error codes as requestGiftDetail, except that what starts at
                // 1999, so a rejection reaches this handler as 1999.
                Message msg=handler.obtainMessage();
                msg.what= 1999;
                try {
                    GiftEnvelope receiveEnvelope=(GiftEnvelope)PacketDecoder.decodePacket(resp);
                    msg.what=receiveEnvelope.getResultCode();
                    msg.obj=receiveEnvelope.getResponseData();
                } catch (DecodeException e) {
                    e.printStackTrace();
                    msg.what = -257;
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    msg.what = -258;
                } catch (NullDataException e) {
                    //服务器或客户端出错
                    e.printStackTrace();
                    msg.what= 408;
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
                msg.sendToTarget();
            }

            @Override
            public void onFailure(VoidResult result) {

            }

        });
    }

    public static void requestGiftReceive(XXGameGiftSoftDataListType target, int packageId, int serverId, String token, final ResultCallback callback) {
        // packageId is sent as the start field and serverId as the limit field; a null token is
        // sent as an empty condition.
        GiftReceiveRequest request = GiftReceiveRequest
                .newBuilder()
                .setListType(target)
                .setStart(packageId)
                .setLimit(serverId)
                .setCondition(token == null ? "" : token)
                .build();

        GiftEnvelope instruct = GiftEnvelope
                .newBuilder()
                .setVersion(0)
                .setFunctionId(9)
                .setReceiveRequest(request)
                .build();

        // The callback methods use the application context for the header instead of taking one as
        // a parameter.
        ApiResponse resq = buildRequest(xxApplication.appContext, instruct.toByteString());

        NetworkHelper.sendAsync(ApiUrls.gameGiftUrl,resq.toByteArray(),new ResponseCallback() {
            @Override
            public void onSuccess(byte[] resp) {
                try {
                    GiftEnvelope receiveEnvelope=(GiftEnvelope)PacketDecoder.decodePacket(resp);
                    // Only result code 0 reaches onSuccess, with the receive response. Any other
                    // code goes to onFailure with null data; for example, code 5 becomes
                    // onFailure(5, null).
                    if(receiveEnvelope.getResultCode() == 0) {
                        callback.onSuccess(receiveEnvelope.getResultCode(), receiveEnvelope.getReceiveResponse());
                    } else {
                        callback.onFailure(receiveEnvelope.getResultCode(), null);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    // Failures follow the same scheme as the handler methods: -257 for a decode
                    // error, -258 for a server error, and onNetError for an empty reply.
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    // 服务器返回为空
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    // A rejection is reported only to the callback as 1002; unlike
                    // requestGiftInfo, this method does not notify the main handler.
                    callback.onFailure(1002, null);
                }
            }

            @Override
            public void onFailure(VoidResult result) {
            }
        });


    }

    public static void requestGiftInfo(int packageId,final ResultCallback callback) {
        GiftInfoRequest request = GiftInfoRequest
                .newBuilder()
                .setPackageId(packageId)
                .build();

        GiftEnvelope instruct = GiftEnvelope
                .newBuilder()
                .setVersion(0)
                .setFunctionId(13)
                .setInfoRequest(request)
                .build();

        ApiResponse resq = buildRequest(xxApplication.appContext, instruct.toByteString());

        NetworkHelper.sendAsync(ApiUrls.gameGiftUrl,resq.toByteArray(),new ResponseCallback() {
            @Override
            public void onSuccess(byte[] resp) {
                try {
                    GiftEnvelope receiveEnvelope=(GiftEnvelope)PacketDecoder.decodePacket(resp);
                    // Same mapping as requestGiftReceive, with the info response passed on
                    // success.
                    if(receiveEnvelope.getResultCode() == 0) {
                        callback.onSuccess(receiveEnvelope.getResultCode(), receiveEnvelope.getInfoResponse());
                    } else {
                        callback.onFailure(receiveEnvelope.getResultCode(), null);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    // 服务器返回为空
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                    // Besides the callback, the application's main handler also gets 1002.
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailure(VoidResult result) {
            }
        });
    }

}
