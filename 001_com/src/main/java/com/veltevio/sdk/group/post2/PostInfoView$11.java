/*
 * Click listener that forwards each click to the owning view's reportPost, with no checks of its
 * own.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$11
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$11(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.reportPost();
  }
}
