/*
 * Handler for gift-list results: it hides the loading, empty and no-connection views, and on code
 * 0 merges the returned collection into giftList and refreshes the adapter. Failures show the
 * no-connection view only when giftList is empty, and 408 only shows a toast. giftLoadState
 * returns to 100 on every path, and load-more on tab 3 stays on only for a non-zero multiple of 15
 * gifts.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;

import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.Collection;

class DownloadDetailActivity$33 extends Handler
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$33(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    this.activity.giftLoadingView.setVisibility(8);
    this.activity.giftNoDataView.setVisibility(8);
    this.activity.giftNoConnectionView.setVisibility(8);
    if (this.activity.currentTab == 3)
      this.activity.detailListView.setPullLoadEnable(true);
    switch (message.what)
    {
    case 0:
    {
      Collection collection = (Collection)message.obj;
      if (collection != null)
      {
        // State 103 replaces the list; any other state appends to it.
        if (this.activity.giftLoadState == 103)
          this.activity.giftList.clear();
        this.activity.giftList.addAll(collection);
        this.activity.listAdapter.notifyDataSetChanged();
        if (this.activity.giftList.size() == 0)
          this.activity.giftNoDataView.setVisibility(0);
        break;
      }
      if (this.activity.giftList.size() == 0)
        this.activity.giftNoConnectionView.setVisibility(0);
      break;
    }
    case 408:
      ToastUtils.showRes(this.activity.context, R.string.net_error);
      break;
    default:
      if (this.activity.giftList.size() == 0)
        this.activity.giftNoConnectionView.setVisibility(0);
      break;
    }
    this.activity.giftLoadState = 100;
    if ((this.activity.currentTab == 3) && ((this.activity.giftList.size() == 0) || (this.activity.giftList.size() % 15 != 0)))
      this.activity.detailListView.setPullLoadEnable(false);
  }
}
