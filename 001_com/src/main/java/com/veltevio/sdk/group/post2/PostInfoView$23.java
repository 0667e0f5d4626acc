/*
 * Click listener for one menu entry, bound to a post item and an index. If the owner's menu popup
 * is showing, it closes and clears the popup and stores the item in GroupConfig.currentSession. It
 * then sends message 3007 with a Payload to the store and calls onMoreAction.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

class PostInfoView$23
  implements View.OnClickListener
{
  final PostInfoView owner;
  final int index;
  final PostInfo item;

  PostInfoView$23(PostInfoView postinfoview, int paramInt, PostInfo paramPostInfo)
  {
    owner = postinfoview;
    index = paramInt;
    item = paramPostInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    // A click with no popup showing does nothing.
    if ((owner.menuPopup != null) && (owner.menuPopup.isShowing()))
    {
      owner.menuPopup.dismiss();
      owner.menuPopup = null;
      // The payload carries the index as its code, ready set to true, enabled set to false and
      // empty text.
      Payload localPayload = new Payload();
      localPayload.code = index;
      localPayload.ready = true;
      localPayload.enabled = false;
      localPayload.text = "";
      GroupConfig.currentSession = item;
      GroupManager.getInstance().getStore().sendMessage(3007, localPayload);
      owner.onMoreAction();
    }
  }
}
