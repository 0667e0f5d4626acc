/*
 * Runnable that loads the next page when the panel's list already has items, and the first page
 * when it is empty; a null list does nothing.
 */
package com.veltevio.sdk.group.post2;

class ListRefreshRunnable implements Runnable
{
  final PostInfoView panel;
  
  ListRefreshRunnable(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void run()
  {
    if (panel.dataList != null) {
      if (panel.dataList.size() > 0) {
        panel.loadNextPage();
      } else {
        panel.loadFirstPage();
      }
    }
  }
}
