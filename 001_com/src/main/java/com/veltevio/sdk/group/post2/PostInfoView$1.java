/*
 * Click listener whose only state is the owning view; each click is handed to that view's
 * handleBlankClick.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$1
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$1(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.handleBlankClick();
  }
}
