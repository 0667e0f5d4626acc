/*
 * Sends a reply to the comment held by the enclosing listener. It sets the activity's load state
 * to 105, then submits the formatted text of gameName with the comment id, the user id and the
 * package name. The request gets commentDelayHandler as its reply target.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.request.CommentRequests;
import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$54$1 implements View.OnClickListener
{
	final DownloadDetailActivity$54 listener;

	DownloadDetailActivity$54$1(DownloadDetailActivity$54 listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View view)
	{
		listener.activity.commentLoadState = 105;
		CommentRequests.getInstance().submitComment(listener.activity.commentDelayHandler, listener.comment.getCommentId(), listener.comment.getUserId(), StringUtils3.formatContent(listener.activity.gameName.getText().toString()), DownloadDetailActivity.gameSoft.getPackageName());
	}
}
