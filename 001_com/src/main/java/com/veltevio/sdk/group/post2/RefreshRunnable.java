/*
 * Runnable that reloads the panel's list from its first page.
 */
package com.veltevio.sdk.group.post2;

class RefreshRunnable implements Runnable
{
  final PostInfoView panel;
  
  RefreshRunnable(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void run()
  {
    panel.loadFirstPage();
  }
}
