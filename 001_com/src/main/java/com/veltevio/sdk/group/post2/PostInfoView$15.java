/*
 * Click listener that forwards each click to the owning view's handleBlankClick and keeps no state
 * but the owner reference.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$15
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$15(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.handleBlankClick();
  }
}
