/*
 * Click listener that acts only for a logged-in user: it hides the owner's more dialog and empty
 * views, then shows the loading view. Logged-out clicks change nothing.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

class PostInfoView$10
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$10(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    if (GroupManager.getInstance().getRegistry().isLoggedIn())
    {
      owner.moreDialog.setVisibility(View.GONE);
      if (owner.postInfo.getState() == 0)
      {
      }
      owner.hideEmptyViews();
      // The loading view is shown after the empty views are hidden.
      owner.loadingView.setVisibility(View.VISIBLE);
    }
  }
}
