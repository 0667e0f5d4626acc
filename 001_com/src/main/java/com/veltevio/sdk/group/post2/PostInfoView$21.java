/*
 * Runnable that shows the soft keyboard for the owner's input edit text through
 * ActivityStack.showSoftInput, using the owner's context.
 */
package com.veltevio.sdk.group.post2;

import com.garrofen.utils.activity.ActivityStack;

class PostInfoView$21
  implements Runnable
{
  final PostInfoView owner;

  PostInfoView$21(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void run()
  {
    ActivityStack.showSoftInput(owner.getContext(), owner.inputSystem.getInputEditText());
  }
}
