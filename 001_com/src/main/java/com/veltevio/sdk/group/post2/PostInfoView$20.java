/*
 * Touch listener that hides the owner's input system on a press or move while the input is
 * visible.
 */
package com.veltevio.sdk.group.post2;

import android.view.MotionEvent;
import android.view.View;

class PostInfoView$20
  implements View.OnTouchListener
{
  final PostInfoView owner;

  PostInfoView$20(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Returning false leaves the event unconsumed,
    // so the view's normal handling still runs.
    if (((paramMotionEvent.getAction() == 0) || (paramMotionEvent.getAction() == 2)) && (owner.inputSystem.getVisibility() == View.VISIBLE))
      owner.hideInputSystem();
    return false;
  }
}
