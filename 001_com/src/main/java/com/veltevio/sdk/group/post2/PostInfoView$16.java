/*
 * Click listener that opens the owner's more dialog by calling showMoreDialog on every click.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class PostInfoView$16
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$16(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.showMoreDialog();
  }
}
