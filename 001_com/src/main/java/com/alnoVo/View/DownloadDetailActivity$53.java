/*
 * Click handler for the reply action in a comment dialog. It closes the dialog, then checks in
 * order that the game is installed and that the user is logged in. When a check fails, it shows a
 * download prompt or a login prompt.
 */
package com.alnoVo.View;

import android.app.Dialog;
import android.view.View;

import com.app.protocol.CommentInfo;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.PackageUtils;
import com.xxnews.R;

class DownloadDetailActivity$53 implements View.OnClickListener
{
	final DownloadDetailActivity activity;
	final Dialog dialog;
	final CommentInfo comment;

	DownloadDetailActivity$53(DownloadDetailActivity activity, Dialog dialog, CommentInfo comment)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.comment = comment;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		if (!PackageUtils.isPackageInstalled(activity.context, DownloadDetailActivity.gameSoft.getPackageName()))
		{
			DialogUtils.showDownloadDialog(activity.context, activity.getString(R.string.dialog_comment_need_to_install_game), DownloadDetailActivity.gameSoft, null);
		}
		else if (!LoginDataUtility.isLoginValid())
		{
			DialogUtils.showLoginPrompt(activity.context, "\u9700\u8981\u767b\u5f55\u4e4b\u540e\u624d\u80fd\u56de\u590d");
		}
		else
		{
			// Both checks passed: the reply step runs 50 ms later on commentDelayHandler rather
			// than inside the click.
			activity.commentDelayHandler.postDelayed(new DownloadDetailActivity$53$1(this), 50L);
		}
	}
}
