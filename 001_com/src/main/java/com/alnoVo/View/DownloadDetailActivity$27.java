/*
 * Runnable that requests the first batch of comments for the current game into
 * commentDelayHandler, passing 0 where DownloadDetailActivity$30 passes the last loaded comment's
 * id, with 15 as the count.
 */
package com.alnoVo.View;

import com.alnoVo.request.CommentRequests;
import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$27
  implements Runnable
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$27(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      if (this.activity.isFromMyGame)
      {
        CommentRequests.getInstance().requestCommentInfo(this.activity.commentDelayHandler, StringUtils3.toPlainText(this.activity.titleTextView.getText().toString()), DownloadDetailActivity.currentGame.getGameDetail().getGameId(), 0, 15, 1);
        return;
      }
      CommentRequests.getInstance().requestCommentInfo(this.activity.commentDelayHandler, DownloadDetailActivity.currentGame.getGameDetail().getBaseInfo().getName(), DownloadDetailActivity.currentGame.getGameDetail().getGameId(), 0, 15, 1);
      return;
    }
    catch (Exception exception)
    {
      // Any exception, such as a null currentGame, is printed and no request is sent.
      exception.printStackTrace();
    }
  }
}
