/*
 * Handler for comment request results. On code 0, a finished send (104) or delete (105) shows a
 * toast and schedules a reload in state 103; a reload result replaces the adapter's summary and
 * comments, and a load-more result (102) appends. Code 1 and other codes report errors. Send and
 * delete success return early in state 103; every other path ends at 100 and reaches the final
 * load-more check.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;

import com.app.protocol.CommentListResponse;
import com.app.protocol.GameScoreInfo;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.List;

class DownloadDetailActivity$29 extends Handler
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$29(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    this.activity.commentLoadingBar.setVisibility(8);
    this.activity.sendingProgressBar.setVisibility(8);
    // Load-more is turned on again for the comment tab and may be switched off below.
    if (this.activity.currentTab == 2)
      this.activity.detailListView.setPullLoadEnable(true);
    // commentState: 104 sending, 105 deleting, 103 reloading, 102 loading more
    switch (message.what)
    {
    case 0:
    {
      if (this.activity.commentState == 104)
      {
        this.activity.commentState = 100;
        this.activity.commentLoadingBar.setVisibility(0);
        // Before the reload, load-more is turned off when the adapter count is not a multiple of
        // 15, e.g. 23 rows.
        if (this.activity.listAdapter.getCount() % 15 != 0)
          this.activity.detailListView.setPullLoadEnable(false);
        ToastUtils.show(this.activity.context, "评论成功");
        this.activity.bottomMessage = "";
        this.activity.commentEditText.setText("");
        // State 103 makes the reload's result take the replace branch below; this path returns
        // early and skips the final check.
        this.activity.commentState = 103;
        this.activity.loadCommentsDelayed();
        return;
      }
      if (this.activity.commentState == 105)
      {
        this.activity.commentState = 100;
        this.activity.commentLoadingBar.setVisibility(0);
        if (this.activity.listAdapter.getCount() % 15 != 0)
          this.activity.detailListView.setPullLoadEnable(false);
        ToastUtils.show(this.activity.context, "删除成功");
        this.activity.commentState = 103;
        this.activity.loadCommentsDelayed();
        return;
      }
      // A success with no response object only resets the state.
      if (message.obj == null)
      {
        this.activity.commentState = 100;
        return;
      }
      List list = ((CommentListResponse)message.obj).getCommentList();
      GameScoreInfo summary = ((CommentListResponse)message.obj).getSummary();
      if (this.activity.commentState == 103)
      {
        this.activity.listAdapter.setSummary(summary);
        this.activity.listAdapter.setComments(list);
        this.activity.commentState = 100;
        if (this.activity.commentList.size() == 0)
        {
          this.activity.commentNoDataView.setVisibility(0);
          this.activity.commentNoNetView.setVisibility(8);
          this.activity.detailListView.setPullLoadEnable(false);
        }
      }
      else if (this.activity.commentState == 102)
      {
        this.activity.listAdapter.addComments(list);
        this.activity.commentState = 100;
      }
      this.activity.commentState = 100;
      break;
    }
    case 1:
    {
      this.activity.detailListView.stopLoadMore();
      this.activity.detailListView.setPullLoadEnable(false);
      // With no comments shown, the no-network view takes the list's place; otherwise the comments
      // stay and only a toast reports the error.
      if (this.activity.commentList.size() == 0)
      {
        this.activity.commentNoNetView.setVisibility(0);
        this.activity.commentNoDataView.setVisibility(8);
      }
      else
      {
        ToastUtils.showRes(this.activity.context, R.string.net_error);
      }
      this.activity.commentState = 100;
      break;
    }
    default:
    {
      if (this.activity.commentState == 104)
      {
        // A failed send shows the non-empty String in message.obj if there is one, otherwise a
        // generic failure toast.
        if ((message.obj instanceof String) && (!((String)message.obj).isEmpty()))
        {
          ToastUtils.show(this.activity.context, "" + message.obj);
        }
        else
        {
          ToastUtils.show(this.activity.context, "评论失败");
        }
        this.activity.commentState = 100;
        break;
      }
      // Other failures stop the load-more footer and show the request-fail text with the code,
      // e.g. "(7)" for what 7.
      this.activity.listAdapter.notifyDataSetChanged();
      this.activity.detailListView.stopLoadMore();
      this.activity.detailListView.setPullLoadEnable(false);
      if (this.activity.commentList.size() == 0)
      {
        this.activity.commentNoNetView.setVisibility(0);
        this.activity.commentNoDataView.setVisibility(8);
      }
      this.activity.commentState = 100;
      ToastUtils.show(this.activity.context, this.activity.getString(R.string.text_request_fail) + "(" + message.what + ")");
      break;
    }
    }
    // Example: 30 comments keep load-more on; 0 or 37 turn it off.
    if ((this.activity.currentTab == 2) && ((this.activity.commentList.size() == 0) || (this.activity.commentList.size() % 15 != 0)))
      this.activity.detailListView.setPullLoadEnable(false);
  }
}
