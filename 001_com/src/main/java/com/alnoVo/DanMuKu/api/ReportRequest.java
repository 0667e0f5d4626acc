/*
 * Builds two forum-service requests. sendReport posts text content as a new post in the group
 * given by channelId and answers through ReportCallback. sendVideoReport sends a video data query
 * and answers through VideoReportCallback. Each request is wrapped by PacketBuilder under its own
 * command and URL.
 */
package com.alnoVo.DanMuKu.api;

import android.text.TextUtils;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;
import com.veltevio.sdk.proto.bbs.model.EditType;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.GroupInfo;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.PostEditRequest;
import com.app.protocol.PostMeta;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.DataRequest;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.common.callback.ResultCallback;

public class ReportRequest {

    public static void sendReport(int channelId, String content, PostMeta postMeta, ResultCallback resultCallback) {
        // Empty or null content, a null postMeta or a null callback stops the request before
        // anything is sent.
        if (TextUtils.isEmpty(content) || resultCallback == null || postMeta == null) {
            if (resultCallback != null) {
                // When a callback exists, it hears -257 synchronously. With no callback the method
                // returns silently.
                resultCallback.onFailure(-257, null);
            }
            return;
        }
        PostData.Builder postBuilder = PostData.newBuilder().setPostType(0);
        postBuilder.setContent(content);
        // Post type 0 with an empty title; only the content and meta carry data.
        postBuilder.setTitle("");
        // The group id is the channelId argument.
        postBuilder.setGroup(GroupInfo.newBuilder().setGroupId(channelId));
        postBuilder.setPostMeta(postMeta);
        // The edit type marks the post as new.
        PostEditRequest pack = PostEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_New).setPost(postBuilder.build()).build();
        // This request uses the Aidl packet form under command 1051, with PostPacket type 1.
        byte[] data = PacketBuilder.buildAidlPacket(1051, PostPacket.newBuilder().setResult(0).setType(1).setPostEditRequest(pack).build().toByteString()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.bbsPostsUrl, data, new ReportCallback(resultCallback));
    }

    public static void sendVideoReport(int startProcess, int endProcess, int anchorUin, int anchorTime, ResultCallback resultCallback) {
        // Without a callback the method returns silently and sends nothing.
        if (resultCallback == null) {
            return;
        }
        DataRequest.Builder cmdBuilder = DataRequest.newBuilder();
        // The group is fixed at 0. The four arguments map in order onto uid, page, pageSize and
        // minorId.
        cmdBuilder.setGroupId(0);
        cmdBuilder.setUid(startProcess);
        cmdBuilder.setPage(endProcess);
        cmdBuilder.setPageSize(anchorUin);
        cmdBuilder.setMinorId(anchorTime);
        cmdBuilder.setDataType(XXBBSDataType.XXBBSDataType_SBVideo);
        DataRequest parse = cmdBuilder.build();
        // Command 1052, with DataPacket type 1, sent to the data URL.
        byte[] data = PacketBuilder.buildPacket(1052, DataPacket.newBuilder().setResult(0).setType(1).setDataRequest(parse).build().toByteString()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.bbsDataUrl, data, new VideoReportCallback(resultCallback));
    }
}
