package com.alnoVo.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.protocol.CommentInfo;
import com.app.protocol.CommentKey;
import com.app.protocol.CommentListResponse;
import com.app.protocol.GameGiftSoftListResponse;
import com.app.protocol.GameScoreInfo;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.TouchProductListType;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.request.CommentRequests;
import com.alnoVo.request.GameGiftRequest;
import com.alnoVo.request.GameScriptRequest;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game detail tabs' requests, on the existing CommentRequests, GameGiftRequest and
 * GameScriptRequest: each page reply reaches the caller as a List (message obj, or null on failure).
 */
final class DetailPageRequests {

    interface OnResultListener {
        void onResult(Object result);
    }

    /** A page of comments with the game's score summary (the comment tab's header). */
    static final class CommentPage extends ArrayList<CommentInfo> {
        final GameScoreInfo summary;

        CommentPage(CommentListResponse response) {
            super(response.getCommentList());
            summary = response.getSummary();
        }
    }

    private DetailPageRequests() {
    }

    /** One page of a game's comments: obj is a List of CommentInfo, or null when it failed. */
    static void getComments(Context context, String packageName, int offset, int count, final Handler target) {
        Handler reply = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object list = null;
                if (msg.what == 0 && msg.obj instanceof CommentListResponse) {
                    list = new CommentPage((CommentListResponse) msg.obj);
                }
                target.sendMessage(target.obtainMessage(msg.what, list));
            }
        };
        CommentRequests.getInstance().requestCommentInfo(reply, packageName, offset, count, 0, 0);
    }

    /** Adds a comment to the game (key: the time now and the game's id); target gets the reply. */
    static void sendComment(Context context, int gameId, String content, Handler target) {
        CommentKey key = CommentKey.newBuilder()
                .setCommentTime((int) (System.currentTimeMillis() / 1000L))
                .setPostTime(gameId)
                .build();
        CommentRequests.getInstance().addComment(target, key, content, null);
    }

    /** Removes one of the user's comments (key: its time and the game's id). */
    static void deleteComment(Context context, CommentInfo comment, Handler target) {
        CommentRequests.getInstance().deleteComment(target, (int) comment.getCreateTime(),
                comment.getGameId(), comment.getContent(), null);
    }

    /** One page of the game's gifts (the list filtered by package name): obj is a List of GameGiftInfo. */
    static void getGifts(Context context, String packageName, int offset, int count, final Handler target) {
        GameGiftRequest.requestGiftReceive(XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Hot,
                offset, count, packageName, new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        List<Object> gifts = new ArrayList<Object>();
                        if (data instanceof GameGiftSoftListResponse) {
                            for (GameSoftGiftItem item : ((GameGiftSoftListResponse) data).getGiftSoftList()) {
                                gifts.addAll(item.getGiftList());
                            }
                        }
                        target.sendMessage(target.obtainMessage(0, gifts));
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                        target.sendMessage(target.obtainMessage(code, null));
                    }

                    @Override
                    public void onNetError() {
                        target.sendMessage(target.obtainMessage(-1, null));
                    }
                });
    }

    /** One page of the game's scripts: the result is a List of ScriptItem (type 1), or null. */
    static void requestScripts(int offset, int count, String gameName, String packageName,
                               final OnResultListener listener) {
        GameScriptRequest.requestTouchProductList(TouchProductListType.XXTADGetTouchProductListType_App,
                offset, count, 0, gameName, packageName, "", new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        List<ScriptItem> items = new ArrayList<ScriptItem>();
                        if (data instanceof ScriptListResponse) {
                            for (ScriptInfo info : ((ScriptListResponse) data).getScriptList().getScriptList()) {
                                items.add(ScriptItem.newBuilder().setType(1).setScriptInfo(info).build());
                            }
                        }
                        listener.onResult(items);
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                        listener.onResult(null);
                    }

                    @Override
                    public void onNetError() {
                        listener.onResult(null);
                    }
                });
    }
}
