/*
 * Click listener that opens the reply input for a logged-in user, or calls the store's onResume
 * when logged out.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

class PostInfoView$17
  implements View.OnClickListener
{
  final PostInfoView owner;

  PostInfoView$17(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!GroupManager.getInstance().getRegistry().isLoggedIn())
    {
      GroupManager.getInstance().getStore().onResume();
      return;
    }
    // This acts only while the input is hidden. The hint and the tag value 101 are set on the edit
    // text before showInputSystem runs, so both are in place when the input appears.
    if (owner.inputSystem.getVisibility() == View.GONE)
    {
      owner.inputSystem.getInputEditText().setHint("说点什么吧...");
      owner.inputSystem.getInputEditText().setTag(Integer.valueOf(101));
      owner.showInputSystem();
      return;
    }
  }
}
