/*
 * Handler for script-list results on tab 4: it hides the loading, empty and no-connection views,
 * merges a successful collection into scriptList (replacing it first in state 103), and shows
 * no-connection on failure only when the list is empty. Code 408 shows a toast and, with an empty
 * list, the no-connection view; a success sets load-more directly.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;

import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.Collection;

class DownloadDetailActivity$37 extends Handler
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$37(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    this.activity.scriptLoadingView.setVisibility(8);
    this.activity.scriptNoDataView.setVisibility(8);
    this.activity.scriptNoConnectionView.setVisibility(8);
    if (this.activity.currentTab == 4)
      this.activity.detailListView.setPullLoadEnable(true);
    switch (message.what)
    {
    case 0:
    {
      Collection collection = (Collection)message.obj;
      if (collection != null)
      {
        if (this.activity.scriptLoadState == 103)
          this.activity.scriptList.clear();
        this.activity.scriptList.addAll(collection);
        this.activity.listAdapter.notifyDataSetChanged();
        if (this.activity.scriptList.size() == 0)
          this.activity.scriptNoDataView.setVisibility(0);
        // Example: 15 or 30 scripts keep load-more on, 0 or 22 turn it off; this runs on any tab,
        // while the final check below acts only on tab 4.
        if ((this.activity.scriptList.size() != 0) && (this.activity.scriptList.size() % 15 == 0))
        {
          this.activity.detailListView.setPullLoadEnable(true);
          break;
        }
        this.activity.detailListView.setPullLoadEnable(false);
        break;
      }
      if (this.activity.scriptList.size() == 0)
        this.activity.scriptNoConnectionView.setVisibility(0);
      break;
    }
    case 408:
      ToastUtils.showRes(this.activity.context, R.string.net_error);
      if (this.activity.scriptList.size() == 0)
        this.activity.scriptNoConnectionView.setVisibility(0);
      break;
    default:
      if (this.activity.scriptList.size() == 0)
        this.activity.scriptNoConnectionView.setVisibility(0);
      break;
    }
    this.activity.scriptLoadState = 100;
    if ((this.activity.currentTab == 4) && ((this.activity.scriptList.size() == 0) || (this.activity.scriptList.size() % 15 != 0)))
      this.activity.detailListView.setPullLoadEnable(false);
  }
}
