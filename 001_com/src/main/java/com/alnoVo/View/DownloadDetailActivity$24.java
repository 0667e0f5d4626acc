/*
 * Send-button handler for a new comment. It requires the game to be installed and a valid login,
 * and only while commentState is 100 does it build a CommentInfo from the edit text and send it
 * through CommentRequests, with the result going to commentDelayHandler.
 */
package com.alnoVo.View;

import android.os.Build;
import android.view.View;

import com.app.protocol.CommentInfo;
import com.app.protocol.CommentTarget;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.request.CommentRequests;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

class DownloadDetailActivity$24
  implements View.OnClickListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$24(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!PackageUtils.isPackageInstalled(this.activity.context, DownloadDetailActivity.currentGame.getPackageName()))
    {
      DialogUtils.showDownloadDialog(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_install_game), DownloadDetailActivity.currentGame, null);
      return;
    }
    if (!LoginDataUtility.isLoginValid())
    {
      DialogUtils.showLoginPrompt(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_login));
      return;
    }
    if (this.activity.commentState == 100)
    {
      String content = this.activity.commentEditText.getText().toString();
      if (!content.trim().equals(""))
      {
        // Moving to 104 before the request blocks repeat sends; further clicks only show the
        // sending toast until the state returns to 100.
        this.activity.commentState = 104;
        this.activity.commentEditText.clearFocus();
        ActivityStack.hideSoftInput(this.activity);
        this.activity.sendingProgressBar.setVisibility(0);
        // The reply target comes from the edit text's tag; a missing or non-numeric tag leaves it
        // 0.
        int targetId = 0;
        try
        {
          targetId = Integer.parseInt(this.activity.commentEditText.getTag().toString());
        }
        catch (Exception exception)
        {
        }
        int gameId = DownloadDetailActivity.currentGame.getGameDetail().getGameId();
        // A game id of -1 is sent as 0; every other value passes through.
        if (gameId == -1)
          gameId = 0;
        CommentInfo comment = CommentInfo.newBuilder().setContent(content).setTarget(CommentTarget.newBuilder().setId(targetId)).setType(0).setGameId(gameId).setDeviceName(Build.MODEL).build();
        // When isFromMyGame is set, the plain title text and the package name are sent; otherwise
        // the base-info name and an empty string.
        if (!this.activity.isFromMyGame)
        {
          CommentRequests.getInstance().sendComment(this.activity.commentDelayHandler, comment, DownloadDetailActivity.currentGame.getGameDetail().getBaseInfo().getName(), "");
          return;
        }
        CommentRequests.getInstance().sendComment(this.activity.commentDelayHandler, comment, StringUtils3.toPlainText(this.activity.titleTextView.getText().toString()), DownloadDetailActivity.currentGame.getPackageName());
        return;
      }
      ToastUtils.show(this.activity.context, "评论内容不能为空");
      return;
    }
    // Any state other than 100 or 104, such as 102 or 103, refuses the send with a toast.
    if (this.activity.commentState == 104)
    {
      ToastUtils.show(this.activity.context, "正在发送..");
      return;
    }
    ToastUtils.show(this.activity.context, "正在加载内容");
  }
}
