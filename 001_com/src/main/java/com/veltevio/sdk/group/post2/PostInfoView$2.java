/*
 * Click listener that hides the owner's more dialog and then flips the sort direction through
 * toggleSortDirection on every click.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$2
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$2(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.moreDialog.setVisibility(View.GONE);
    owner.toggleSortDirection();
  }
}
