/*
 * Builds comment requests (list, add or delete, rate, report), sends them asynchronously to the
 * comment URL, and turns each reply into a Handler message or a ResultCallback call. Every request
 * is a protobuf Envelope with version 1 and a function id, wrapped by PacketBuilder under command
 * 1701. Every reply is read back through PacketDecoder. addComment, appraiseGame and deleteComment
 * all go through submitComment, which adds the pendingScore field, so appraiseGame must set that
 * field before the call and clear it afterwards. One shared instance, created lazily by
 * getInstance, holds the last built packet and request, and each call overwrites them.
 */
package com.alnoVo.request;

import android.os.Handler;
import android.os.Message;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.CommentEditRequest;
import com.app.protocol.CommentEditType;
import com.app.protocol.CommentInfoRequest;
import com.app.protocol.CommentKey;
import com.app.protocol.CommentReport;
import com.app.protocol.Envelope;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

public class CommentRequests {

    /*协议信息*/
    private ApiResponse request;
    /**
     * Each send method overwrites these and serializes the request at once, and the reply
     * callbacks never read them.
     */
    private Envelope packet;
    private RequestHeader baseInfo;

    private static CommentRequests instance;

    /** The stars of the rating that appraiseGame is sending; 0 for comments. */
    private int pendingScore;

    /**
     * The instance is created on the first call; later calls return the same object with its
     * shared fields.
     */
    public static CommentRequests getInstance(){
        if(instance==null){
            instance=new CommentRequests();
        }
        return instance;
    }

    /**
     * The uin, login key and user info are read here, at first use. The header keeps those values
     * until submitComment replaces the uin, and it is the only place that does.
     */
    private CommentRequests(){
        baseInfo = RequestHeader
                .newBuilder()
                .setCmd(1701)
                .setReleaseType(ReleaseType.RT_User)
                .setAppInfo(UserInfoProvider.getUserInfo(xxApplication.appContext))
                .setUin(LoginDataUtility.getUin())
                .setLoginKey(LoginDataUtility.getLoginKey())
                .build();
    }

    /*
     * 发起异步的获取评论或回复请求
     * @param _handler　接收消息的handler
     * @param _packageName　请求的packageName
     * @param _startIndex　评论请求的起始位置
     * @param _count　评论请求的个数
     * @param _subType 评论请求的类型
     * @param _topCommentId 回复评论时需要top的commentId
     */
    public void requestCommentInfo(final Handler _handler, String _packageName,int _startIndex,int _count,int _subType, int _topCommentId){
        // Without a handler there is nowhere to deliver the reply, so nothing is sent.
        if(_handler==null){
            return;
        }
        CommentInfoRequest commentInfo = CommentInfoRequest
                .newBuilder()
                .setPackageName(_packageName)
                .setStartIndex(_startIndex)
                .setCount(_count)
                .setSubType(_subType)
                .setTopCommentId(_topCommentId)
                .build();

        packet=Envelope
                .newBuilder()
                .setVersion(1)
                .setFunctionId(1)
                .setCommentInfo(commentInfo)
                .build();

        // The envelope bytes are wrapped under command 1701, the same command every method here
        // uses.
        request= PacketBuilder.buildPacket(1701,packet.toByteString());

        NetworkHelper.sendAsync(ApiUrls.commentUrl,request.toByteArray(),new ResponseCallback(){

            @Override
            public void onSuccess(byte[] resp) {
                // The message is built first and sent once after the try, so each reply produces
                // one message. what starts at 1998 and is replaced by the server's result code
                // only when decoding succeeds.
                Message msg=_handler.obtainMessage();
                msg.what= 1998;
                try {
                    Envelope receiveEnvelope = (Envelope)PacketDecoder.decodePacket(resp);
                    msg.obj=receiveEnvelope.getInfoResponse();
                    msg.what=receiveEnvelope.getResultCode();
                } catch (DecodeException e) {
                    // Decode and server errors leave what at 1998 and obj null.
                    e.printStackTrace();
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                } catch (NullDataException e) {
                    //服务器或客户端出错
                    e.printStackTrace();
                    // An empty reply reaches the handler as what 1.
                    msg.what= 1;
                } catch (ServerRejectException e){
                    e.printStackTrace();

                    // A rejected request leaves this handler's what at 1998 and also posts 1002 to
                    // the application-wide main handler.
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
                msg.sendToTarget();
            }

            @Override
            public void onFailure(VoidResult result) {

            }
        });

    }

    /*发起异步的增删评论请求
     * @param _handler　接收消息的handler
     * @param _commentkey　评论的唯一性标识
     * @param _commentEditType　编辑类型（增加或者删除）
     * @param _commentContent　评论的内容
     * @param _commentPicUrl  评论的图片链接
     */
    public void submitComment(final Handler _handler, CommentKey _commentkey,CommentEditType _commentEditType,String _commentContent,String _commentPicUrl){
        // Stops before sending when there is no handler or the stored login is not valid, so the
        // caller gets no message in either case.
        if(_handler==null||!LoginDataUtility.isLoginValid()){
            return;
        }
        // Rebuilds the stored header with the current uin and keeps its other fields.
        baseInfo=RequestHeader.newBuilder(baseInfo).setUin(LoginDataUtility.getUin()).build();
        // A null picture URL becomes an empty string, since protobuf setters reject null. The
        // score is pendingScore, which is 0 except while appraiseGame is running.
        CommentEditRequest commentEditRequest = CommentEditRequest
                .newBuilder()
                .setCommentKey(_commentkey)
                .setEditType(_commentEditType)
                .setContent(_commentContent)
                .setPicUrl(_commentPicUrl == null ? "" : _commentPicUrl)
                .setScore(pendingScore)
                .build();

        packet=Envelope
                .newBuilder()
                .setVersion(1)
                .setFunctionId(3)
                .setEditRequest(commentEditRequest)
                .build();

        request=PacketBuilder.buildPacket(1701,packet.toByteString());
        NetworkHelper.sendAsync(ApiUrls.commentUrl,request.toByteArray(),new ResponseCallback(){

            @Override
            public void onSuccess(byte[] resp) {
                // Same reply handling as requestCommentInfo, but obj carries the edit response's
                // result instead of the info response.
                Message msg=_handler.obtainMessage();
                msg.what=1998;
                try {
                    Envelope receiveEnvelope=(Envelope)PacketDecoder.decodePacket(resp);
                    msg.obj=receiveEnvelope.getEditResponse().getResult();
                    msg.what=receiveEnvelope.getResultCode();
                } catch (DecodeException e) {
                    e.printStackTrace();
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                } catch (NullDataException e) {
                    //服务器或客户端出错
                    e.printStackTrace();
                    msg.what= 1;
                } catch (ServerRejectException e){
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

    /*
     * 发起异步的添加评论请求
     * @param _handler 接收消息的hanlder
     * @param _commentkey　评论的唯一性标识
     * @param _commentContent 评论的内容
     * @param _commentPicUrl 评论的图片链接
     */
    public void addComment(final Handler _handler, CommentKey _commentkey,String _commentContent,String _commentPicUrl){
        submitComment(_handler,_commentkey,CommentEditType.XXCommentEditType_New,_commentContent,_commentPicUrl);
    }

    /*
     * Rates a game (its id as the key's postTime) with 1 to 5 stars: an edit of type New with a
     * score and no content. The handler gets the result code as for submitComment (1 when the user
     * has rated this game before).
     */
    public void appraiseGame(final Handler _handler, int _gameId, int _score){
        // The key uses the current time in whole seconds as commentTime and the game id as
        // postTime. For example, appraiseGame(h, 42, 4) sends a New edit with postTime 42, empty
        // content, an empty picture URL and score 4.
        CommentKey commentKey = CommentKey
                .newBuilder()
                .setCommentTime((int) (System.currentTimeMillis() / 1000L))
                .setPostTime(_gameId)
                .build();
        // submitComment reads pendingScore while it builds the request, before it returns, so
        // clearing the field in finally does not change the sent score. The reset keeps later
        // plain comments at 0, even when submitComment throws or returns early.
        pendingScore = _score;
        try {
            submitComment(_handler,commentKey,CommentEditType.XXCommentEditType_New,"",null);
        } finally {
            pendingScore = 0;
        }
    }

    /*
     * 发起异步的删除评论请求
     * @param _handler　接收消息的handler
     * @param _commentTime　被删除评论的时间
     * @param _postTime　被删除评论的唯一标识
     * @param _commentContent 被删除评论的内容
     * @param _commentPicurl 被删除评论的图片链接
     */
    public void deleteComment(final Handler _handler, int _commentTime, int _postTime,String _commentContent,String _commentPicurl){
        // Only commentTime and postTime identify the comment to remove; the content and picture
        // URL are sent alongside as given.
        CommentKey commentKey = CommentKey
                .newBuilder()
                .setCommentTime(_commentTime)
                .setPostTime(_postTime)
                .build();

        submitComment(_handler,commentKey,CommentEditType.XXCommentEditType_Remove,_commentContent,_commentPicurl);
    }

    /*
     * 发起异步的举报请求
     * @param _commenttime 举报评论的时间
     * @param _packagename 举报的packageName
     * @param _reportType 举报评论的类型
     */
    public void reportComment(int _commenttime, String _packagename,
                              String _commentContent,int _reportType, final ResultCallback _callback){

        // No login or null check guards this method, and every path through onSuccess calls
        // _callback, so it must not be null.
        CommentReport commentReport = CommentReport.newBuilder()
                .setCommentTime(_commenttime)
                .setPackageName(_packagename)
                .setContent(_commentContent)
                .setReportType(_reportType)
                .build();
        this.packet = Envelope.newBuilder()
                .setVersion(1)
                .setFunctionId(5)
                .setReport(commentReport)
                .build();

        this.request = PacketBuilder.buildPacket(1701, this.packet.toByteString());

        NetworkHelper.sendAsync(ApiUrls.commentUrl,this.request.toByteArray(),new ResponseCallback() {
            @Override
            public void onSuccess(byte[] body) {
                try {
                    Envelope resq = (Envelope) PacketDecoder.decodePacket(body);
                    // Only result code 0 counts as success. Any other code goes to onFailure with
                    // the report response still attached; for example, code 3 becomes onFailure(3,
                    // response).
                    if (resq.getResultCode() == 0) {
                        _callback.onSuccess(resq.getResultCode(), resq.getReportResponse());
                    } else {
                        _callback.onFailure(resq.getResultCode(), resq.getReportResponse());
                    }
                } catch (DecodeException e) {
                    // Local failures get fixed negative codes: -257 when the packet cannot be
                    // decoded, and -258 for a server error.
                    e.printStackTrace();
                    // 解包出错
                    _callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    _callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    // 服务器返回为空
                    e.printStackTrace();
                    _callback.onNetError();
                } catch (ServerRejectException e) {
                    // 服务器拒绝
                    e.printStackTrace();
                    // A rejection is reported twice: to the caller as 1002 and to the main handler
                    // as message 1002.
                    _callback.onFailure(1002, null);
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailure(VoidResult result) {

            }
        });
    }
}
