/*
 * Builds the upload-token request for a recorded video and decodes the reply. A FileTask is
 * wrapped in a FileUploadRequest, then in a packet with version 0 and cmd 1. PacketBuilder then
 * frames it as command 2001, and NetworkHelper posts it. The reply is decoded on NetworkHelper's
 * worker thread, so the callback runs on that thread too.
 */
package com.alnoVo.request;

import com.app.protocol.ApiResponse;
import com.app.protocol.FileTask;
import com.app.protocol.FileType;
import com.app.protocol.FileUploadRequest;
import com.app.protocol.QiniuUploadPacket;
import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;
import com.google.protobuf.ByteString;

/**
 * Asks for a Qiniu upload token for a recorded video (cmd 2001, as UserRequest.requestUploadToken
 * does for the avatar). The callback gets onSuccess(0, UploadTokenResponse): fileExists 1 means the
 * server has the file already and videoUrl is its address; otherwise upload with token.
 */
public class UploadRequest {
    private static final String TAG = "UploadRequest";

    public static void sendUploadRequest(String md5, int fileSize, FileType fileType, String gameId, String gameName,
            String videoDesc, final ResultCallback callback) {
        Logger.debug(TAG, "upload token for " + gameName + " (" + gameId + "): " + videoDesc);
        // Task id is fixed at 1. File name and MD5 are set only when they are given, so the fields
        // stay unset otherwise.
        FileTask.Builder task = FileTask.newBuilder().setTaskId(1).setFileType(fileType).setFileSize(fileSize);
        if (videoDesc != null) {
            task.setFileName(videoDesc);
        }
        if (md5 != null) {
            // The MD5 is sent as the UTF-8 bytes of the given string, not as raw digest bytes.
            task.setFileMd5(ByteString.copyFromUtf8(md5));
        }
        FileUploadRequest uploadRequest = FileUploadRequest.newBuilder().setFileTask(task.build()).build();
        QiniuUploadPacket packet = QiniuUploadPacket.newBuilder().setVersion(0).setCmd(1).setBody(uploadRequest).build();
        ApiResponse request = PacketBuilder.buildPacket(2001, packet.toByteString());
        NetworkHelper.sendAsync(ApiUrls.qiniuUploadUrl, request.toByteArray(), new ResponseCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    // Decoding failures map to callback results: DecodeException gives -257,
                    // ServerErrorException -258, NullDataException a network error and
                    // ServerRejectException 1002.
                    QiniuUploadPacket reply = (QiniuUploadPacket) PacketDecoder.decodePacket(data);
                    // Reply code 0 passes the upload token to onSuccess with code 0. Any other
                    // code goes to onFailure unchanged, with no data.
                    if (reply.getCode() == 0) {
                        callback.onSuccess(0, reply.getUploadToken());
                    } else {
                        callback.onFailure(reply.getCode(), null);
                    }
                } catch (DecodeException e) {
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    // The login key is no longer valid.
                    callback.onFailure(1002, null);
                }
            }

            @Override
            public void onFailure(VoidResult result) {
                callback.onNetError();
            }
        });
    }
}
