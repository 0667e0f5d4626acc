/*
 * Input listener that validates reply text and starts sending it. For a logged-in user with
 * non-blank trimmed text, it clears the image memory cache and shows the loading view. It then
 * runs PostInfoView$18$1 on a new thread and hides a visible input.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;
import android.widget.EditText;

import com.veltevio.sdk.group.InputSystem.EditTextListener;
import com.veltevio.sdk.group.core.GroupManager;
import com.garrofen.utils.ImageLoader2;

class PostInfoView$18
  implements EditTextListener
{
  final PostInfoView owner;

  PostInfoView$18(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onEditTextReady(EditText paramEditText)
  {
    String str = paramEditText.getText().toString().trim();
    if (GroupManager.getInstance().getRegistry().isLoggedIn())
    {
      // Because of the trim, whitespace-only text counts as empty; it only shows a message that
      // the reply can't be empty.
      if (str.equals(""))
      {
        GroupManager.getInstance().getTracker().showMessage("回复内容不能为空");
        return;
      }
      ImageLoader2.clearMemoryCache();
      owner.loadingView.setVisibility(View.VISIBLE);
      new Thread(new PostInfoView$18$1(this, paramEditText)).start();
      if (owner.inputSystem.getVisibility() == View.VISIBLE)
        owner.hideInputSystem();
    }
  }
}
