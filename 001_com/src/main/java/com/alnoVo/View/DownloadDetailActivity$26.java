/*
 * Click handler with the same install and login checks as the send button but no sending; when the
 * game is not installed it also hides the soft keyboard for the comment field before showing the
 * download dialog.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

class DownloadDetailActivity$26
  implements View.OnClickListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$26(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!PackageUtils.isPackageInstalled(this.activity.context, DownloadDetailActivity.currentGame.getPackageName()))
    {
      ActivityStack.hideSoftInput(this.activity.context, this.activity.commentEditText);
      DialogUtils.showDownloadDialog(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_install_game), DownloadDetailActivity.currentGame, null);
      return;
    }
    // When both checks pass, the click does nothing here.
    if (!LoginDataUtility.isLoginValid())
    {
      DialogUtils.showLoginPrompt(this.activity.context, this.activity.getString(R.string.dialog_comment_need_to_login));
      return;
    }
  }
}
