/*
 * Scroll listener created by DownloadDetailActivity$45 that keeps the detail list's size counters
 * and the floating tab indicator in step with the scroll position.
 */
package com.alnoVo.View;

import android.widget.AbsListView;

class DownloadDetailActivity$45$1
  implements AbsListView.OnScrollListener
{
  final DownloadDetailActivity$45 parent;

  DownloadDetailActivity$45$1(DownloadDetailActivity$45 parent)
  {
    this.parent = parent;
  }

  /**
   * Records list sizes when the list overflows the screen, and switches the indicator at the
   * header boundary. It reaches the activity through activity on the $45 listener.
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (visibleItemCount < totalItemCount)
    {
      this.parent.activity.detailListView.totalCount = totalItemCount;
      this.parent.activity.detailListView.visibleCount = visibleItemCount;
    }
    // Once row 2 is first visible and neither indicator shows, tabPosition 1 picks the single
    // indicator and any other value the tab layout; the visibility checks stop repeated scroll
    // events from setting it again.
    if ((firstVisibleItem >= 2) && (this.parent.activity.titleIndicatorLayout.getVisibility() != 0) && (this.parent.activity.singleTitleIndicator.getVisibility() != 0))
    {
      if (this.parent.activity.tabPosition == 1)
      {
        this.parent.activity.singleTitleIndicator.setVisibility(0);
        return;
      }
      this.parent.activity.titleIndicatorLayout.setVisibility(0);
      return;
    }
    // At row 0 or 1 both indicators are hidden together, whichever one was showing.
    if ((firstVisibleItem <= 1) && ((this.parent.activity.titleIndicatorLayout.getVisibility() == 0) || (this.parent.activity.singleTitleIndicator.getVisibility() == 0)))
    {
      this.parent.activity.singleTitleIndicator.setVisibility(8);
      this.parent.activity.titleIndicatorLayout.setVisibility(8);
      return;
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
