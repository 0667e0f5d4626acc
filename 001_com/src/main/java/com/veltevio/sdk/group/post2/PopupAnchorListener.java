/*
 * Click listener reused per row: callers set its item and position, and a click rebuilds the
 * panel's menu for them and shows the popup beside the clicked view.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.proto.bbs.model.PostInfo;

public class PopupAnchorListener implements View.OnClickListener
{
  public PostInfo getItem()
  {
    return item;
  }
  
  public void setItem(PostInfo postInfo)
  {
    item = postInfo;
  }
  
  public int getPosition()
  {
    return position;
  }
  
  public void setPosition(int p)
  {
    position = p;
  }
  
  private PostInfo item;
  private int position;
  final PostInfoView panel;
  
  public PopupAnchorListener(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void onClick(View view)
  {
    // The menu is rebuilt before it is shown so that its entries match this row's item and
    // position.
    panel.refreshMenu(getPosition(), getItem());
    int pos[] = new int[2];
    // Uses screen coordinates. The popup's x is the view's left edge minus menuWidth minus 2, and
    // y is 20 above the view's top. For example, a view at (500, 300) with menuWidth 200 places
    // the menu at (298, 280).
    view.getLocationOnScreen(pos);
    //pop up menu  at current postInfo top
    panel.menuPopup.showAtLocation(view, 0, pos[0] - panel.menuWidth - 2, pos[1] - 20);
  }
}
