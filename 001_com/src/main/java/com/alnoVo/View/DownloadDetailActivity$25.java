/*
 * Touch guard on the comment input: on ACTION_DOWN it shows the download dialog when the game is
 * not installed, or the login prompt when the login is not valid, and consumes the touch so the
 * field does not react.
 */
package com.alnoVo.View;

import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.xxnews.R;

class DownloadDetailActivity$25
  implements View.OnTouchListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$25(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      if (!PackageUtils.isPackageInstalled(this.activity.context, DownloadDetailActivity.currentGame.getPackageName()))
      {
        DialogUtils.showDownloadDialog(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_install_game), DownloadDetailActivity.currentGame, null);
        return true;
      }
      if (!LoginDataUtility.isLoginValid())
      {
        DialogUtils.showLoginPrompt(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_login));
        return true;
      }
    }
    // Other actions, and a down event when both checks pass, return false so the view handles the
    // touch normally.
    return false;
  }
}
