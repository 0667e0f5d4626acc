/*
 * Click handler that always closes the more dialog. It then resumes the store for a user without a
 * bound phone; otherwise it sends message 3006 with false when the current user is already in the
 * list and true when not.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

class PanelToggleClickListener implements View.OnClickListener
{
  final PostInfoView panel;
  
  PanelToggleClickListener(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void onClick(View view)
  {
    panel.moreDialog.setVisibility(View.GONE);
    if (!GroupManager.getInstance().getRegistry().isPhoneBound()) {
      GroupManager.getInstance().getStore().onResume();
    } else if (panel.currentUserInList) {
      GroupManager.getInstance().getStore().sendMessage(3006, Boolean.valueOf(false));
    } else {
      GroupManager.getInstance().getStore().sendMessage(3006, Boolean.valueOf(true));
    }
  }
}
