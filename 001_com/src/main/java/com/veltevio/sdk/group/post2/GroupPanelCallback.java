/*
 * Request listener that forwards events to the panel's handler. Start sends message 408, progress
 * sends 28, and failure posts a DelayedNotifyRunnable that carries the code and payload.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.net.http.ActionListener;

class GroupPanelCallback implements ActionListener
{
  final PostInfoView panel;
  
  GroupPanelCallback(PostInfoView panels)
  {
    panel = panels;
  }
  
  public void onProgress(int paramInt, Object object)
  {
    panel.handler.sendEmptyMessage(28);
  }
  
  public void onStart()
  {
    panel.handler.sendEmptyMessage(408);
  }
  
  public void onFailure(int paramInt, Object object)
  {
    panel.handler.post(new DelayedNotifyRunnable(this, paramInt, object));
  }
}
