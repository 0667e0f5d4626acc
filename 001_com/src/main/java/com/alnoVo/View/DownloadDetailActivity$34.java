/*
 * Scroll listener on the detail list that stores item counts while the list overflows the screen
 * and toggles the floating tab indicator at row 2, using the single indicator for tabPosition 1
 * and the tab layout for any other value.
 */
package com.alnoVo.View;

import android.widget.AbsListView;

class DownloadDetailActivity$34
  implements AbsListView.OnScrollListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$34(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (visibleItemCount < totalItemCount)
    {
      this.activity.detailListView.totalCount = totalItemCount;
      this.activity.detailListView.visibleCount = visibleItemCount;
    }
    if ((firstVisibleItem >= 2) && (this.activity.titleIndicatorLayout.getVisibility() != 0) && (this.activity.singleTitleIndicator.getVisibility() != 0))
    {
      if (this.activity.tabPosition == 1)
      {
        this.activity.singleTitleIndicator.setVisibility(0);
        return;
      }
      this.activity.titleIndicatorLayout.setVisibility(0);
      return;
    }
    // Scrolling back to row 0 or 1 hides both indicators, since the list's top rows are visible
    // again.
    if ((firstVisibleItem <= 1) && ((this.activity.titleIndicatorLayout.getVisibility() == 0) || (this.activity.singleTitleIndicator.getVisibility() == 0)))
    {
      this.activity.singleTitleIndicator.setVisibility(8);
      this.activity.titleIndicatorLayout.setVisibility(8);
      return;
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
