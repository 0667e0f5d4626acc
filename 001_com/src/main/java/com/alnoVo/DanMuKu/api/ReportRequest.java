package com.alnoVo.DanMuKu.api;

import android.text.TextUtils;

import com.TeldeLin.protocol.packet.PacketBuilder;
import com.app.protocol.BBSDataType;
import com.app.protocol.BBSEditType;
import com.app.protocol.ForumDataBody;
import com.app.protocol.ForumInfo;
import com.app.protocol.ForumPostBody;
import com.app.protocol.PostEditReq;
import com.app.protocol.PostMeta;
import com.app.protocol.SharedPost;
import com.app.protocol.SharedPostBuilder;
import com.app.protocol.VideoDataReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.net.listener.ResultCallback;

/**
 * Builds forum report packets and sends them without waiting for the reply.
 */
public class ReportRequest {

    /**
     * Empty content, null meta or null callback sends nothing. The caller gets error -257 only
     * when a callback exists to receive it.
     */
    public static void sendReport(int channelId, String content, PostMeta postMeta, ResultCallback resultCallback) {
        if (TextUtils.isEmpty(content) || resultCallback == null || postMeta == null) {
            if (resultCallback != null) {
                resultCallback.onError(-257, null);
            }
            return;
        }
        // Reports go out as type 0 posts with an empty title, filed under the forum whose id is
        // the channel id.
        SharedPostBuilder postBuilder = SharedPost.newBuilder().setType(0);
        postBuilder.setContent(content);
        postBuilder.setTitle("");
        postBuilder.setForum(ForumInfo.newBuilder().setId(channelId));
        postBuilder.setMeta(postMeta);
        PostEditReq pack = PostEditReq.newBuilder().setEditType(BBSEditType.XXBBSEditType_New).setPost(postBuilder.build()).build();
        // Command 1051 is wrapped with buildAidlPacket, while the video report uses buildPacket.
        byte[] data = PacketBuilder.buildAidlPacket(1051, ForumPostBody.newBuilder().setResult(0).setSubCmd(1).setEditReq(pack).build().aW()).aX();
        NetworkHelper.sendAsync(ApiUrls.bbsPostsUrl, data, new ReportCallback(resultCallback));
    }

    /**
     * A null callback returns silently with no request and no error, unlike sendReport.
     */
    public static void sendVideoReport(int startProcess, int endProcess, int anchorUin, int anchorTime, ResultCallback resultCallback) {
        if (resultCallback == null) {
            return;
        }
        VideoDataReq.Builder cmdBuilder = VideoDataReq.newBuilder();
        // Offset 0 requests data from the start.
        cmdBuilder.setOffset(0);
        cmdBuilder.setStartProcess(startProcess);
        cmdBuilder.setEndProcess(endProcess);
        cmdBuilder.setAnchorUin(anchorUin);
        cmdBuilder.setAnchorTime(anchorTime);
        cmdBuilder.setDataType(BBSDataType.XXBBSDataType_SBVideo);
        VideoDataReq parse = cmdBuilder.build();
        byte[] data = PacketBuilder.buildPacket(1052, ForumDataBody.newBuilder().setResult(0).setSubCmd(1).setDataReq(parse).build().aW()).aX();
        NetworkHelper.sendAsync(ApiUrls.bbsDataUrl, data, new VideoReportCallback(resultCallback));
    }
}
