/*
 * Connects the game detail page's comment tab to CommentRequests. getComments places a main-looper
 * Handler between CommentRequests and the caller. That Handler turns a CommentListResponse into a
 * CommentPage, then forwards what and obj to the caller's Handler. sendComment and deleteComment
 * build their keys themselves. They pass the caller's Handler straight through, so the caller gets
 * CommentRequests' replies unchanged.
 */
package com.alnoVo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.protocol.CommentInfo;
import com.app.protocol.CommentKey;
import com.app.protocol.CommentListResponse;
import com.app.protocol.GameInfo;
import com.app.protocol.GameScoreInfo;
import com.alnoVo.View.DownloadDetailActivity;

import java.util.ArrayList;

/**
 * The game detail page's comment tab, on CommentRequests: a page of comments reaches the caller as
 * a List (message obj, or null on failure); adding and removing answer as CommentRequests does.
 */
public final class CommentRequest {

    /** A page of comments with the game's score summary (the comment tab's header). */
    public static final class CommentPage extends ArrayList<CommentInfo> {
        public final GameScoreInfo summary;

        /**
         * Copies the response's comment list into this list and keeps the summary. A page with no
         * comments is therefore an empty list that still carries the score header.
         */
        CommentPage(CommentListResponse response) {
            super(response.getCommentList());
            summary = response.getSummary();
        }
    }

    private CommentRequest() {
    }

    /** One page of a game's comments: obj is a CommentPage, or null when it failed. */
    public static void getComments(Context context, String packageName, int offset, int count, final Handler target) {
        Handler reply = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object list = null;
                // Only a what of 0 carrying a CommentListResponse counts as success. Any other
                // what, or an obj of another type, is forwarded with a null obj but the original
                // what, so the caller still sees the failure code.
                if (msg.what == 0 && msg.obj instanceof CommentListResponse) {
                    list = new CommentPage((CommentListResponse) msg.obj);
                }
                target.sendMessage(target.obtainMessage(msg.what, list));
            }
        };
        CommentRequests.getInstance().requestCommentInfo(reply, packageName, offset, count, 0, 0);
    }

    /**
     * Adds a comment to the game of this package, the one the detail page shows (key: the time now
     * and the game's id); target gets the reply.
     */
    public static void sendComment(Context context, String packageName, String content, Handler target) {
        GameInfo game = DownloadDetailActivity.gameSoft;
        // CommentTime is the current time in seconds since the epoch, cast to int. PostTime gets
        // the id of the game DownloadDetailActivity shows, but only when that game's package
        // equals packageName; otherwise it is 0. packageName must not be null, since equals is
        // called on it.
        CommentKey key = CommentKey.newBuilder()
                .setCommentTime((int) (System.currentTimeMillis() / 1000L))
                .setPostTime(game != null && packageName.equals(game.getPackageName()) ? game.getGameId() : 0)
                .build();
        CommentRequests.getInstance().addComment(target, key, content, null);
    }

    /** Removes one of the user's comments (key: its time and the game's id). */
    public static void deleteComment(Context context, CommentInfo comment, Handler target) {
        // The comment is identified to CommentRequests by its create time cast to int, its game id
        // and its content.
        CommentRequests.getInstance().deleteComment(target, (int) comment.getCreateTime(),
                comment.getGameId(), comment.getContent(), null);
    }
}
