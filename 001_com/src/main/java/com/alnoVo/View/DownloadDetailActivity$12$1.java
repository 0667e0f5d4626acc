/*
 * Scroll listener that DownloadDetailActivity$12 attaches to the detail list after the game loads;
 * each scroll event copies item counts into the list and shows or hides the floating tab indicator
 * by the first visible row.
 */
package com.alnoVo.View;

import android.widget.AbsListView;

class DownloadDetailActivity$12$1
  implements AbsListView.OnScrollListener
{
  final DownloadDetailActivity$12 handler;

  DownloadDetailActivity$12$1(DownloadDetailActivity$12 handler)
  {
    this.handler = handler;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Counts are stored only while the list overflows the screen, so a short list keeps its
    // earlier values.
    if (visibleItemCount < totalItemCount)
    {
      this.handler.activity.detailListView.totalCount = totalItemCount;
      this.handler.activity.detailListView.visibleCount = visibleItemCount;
    }
    // From row 2 on, tabPosition 1 shows the single indicator and any other value shows the tab
    // layout.
    if ((firstVisibleItem >= 2) && (this.handler.activity.titleIndicatorLayout.getVisibility() != 0) && (this.handler.activity.singleTitleIndicator.getVisibility() != 0))
    {
      if (this.handler.activity.tabPosition == 1)
      {
        this.handler.activity.singleTitleIndicator.setVisibility(0);
        return;
      }
      this.handler.activity.titleIndicatorLayout.setVisibility(0);
      return;
    }
    if ((firstVisibleItem <= 1) && ((this.handler.activity.titleIndicatorLayout.getVisibility() == 0) || (this.handler.activity.singleTitleIndicator.getVisibility() == 0)))
    {
      this.handler.activity.singleTitleIndicator.setVisibility(8);
      this.handler.activity.titleIndicatorLayout.setVisibility(8);
      return;
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
