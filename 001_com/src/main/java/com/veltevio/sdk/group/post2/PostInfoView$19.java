/*
 * Click listener whose onClick has an empty body, so clicks on its view have no effect.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$19
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$19(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
  }
}
