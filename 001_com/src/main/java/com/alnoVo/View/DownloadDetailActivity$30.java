/*
 * Runnable that requests the next batch of comments, passing the id of the last comment in
 * commentList where DownloadDetailActivity$27 passes 0, with the same name choice by isFromMyGame
 * and count 15.
 */
package com.alnoVo.View;

import com.app.protocol.CommentInfo;
import com.alnoVo.request.CommentRequests;
import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$30
  implements Runnable
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$30(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // Needs a non-empty commentList, since the last element is read.
    if (this.activity.isFromMyGame)
    {
      CommentRequests.getInstance().requestCommentInfo(this.activity.commentDelayHandler, StringUtils3.toPlainText(this.activity.titleTextView.getText().toString()), DownloadDetailActivity.currentGame.getGameDetail().getGameId(), ((CommentInfo)this.activity.commentList.get(-1 + this.activity.commentList.size())).getCommentId(), 15, 1);
      return;
    }
    CommentRequests.getInstance().requestCommentInfo(this.activity.commentDelayHandler, DownloadDetailActivity.currentGame.getGameDetail().getBaseInfo().getName(), DownloadDetailActivity.currentGame.getGameDetail().getGameId(), ((CommentInfo)this.activity.commentList.get(-1 + this.activity.commentList.size())).getCommentId(), 15, 1);
  }
}
