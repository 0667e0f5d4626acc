/*
 * Click listener bound to one post item. For a logged-in user with the owner's menu popup showing,
 * it closes and clears the popup, then queries a list for the post author's uid, with
 * PostInfoView$12$1 handling the result.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

class PostInfoView$12
  implements View.OnClickListener
{
  final PostInfoView owner;
  final PostInfo item;

  PostInfoView$12(PostInfoView postinfoview, PostInfo paramPostInfo)
  {
    owner = postinfoview;
    item = paramPostInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    // When logged out, the store's onResume is called and the popup is dismissed and cleared.
    if (!GroupManager.getInstance().getRegistry().isLoggedIn())
    {
      GroupManager.getInstance().getStore().onResume();
      owner.menuPopup.dismiss();
      owner.menuPopup = null;
      return;
    }
    // For a logged-in user with no popup showing, a click does nothing.
    if ((owner.menuPopup != null) && (owner.menuPopup.isShowing()))
    {
      owner.menuPopup.dismiss();
      owner.menuPopup = null;
      GroupRequests.queryList(owner.context, item.getUser().getUid(), -1, -1, 1, new PostInfoView$12$1(this));
      return;
    }
  }
}
