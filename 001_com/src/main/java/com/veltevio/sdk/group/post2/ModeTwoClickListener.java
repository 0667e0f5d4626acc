/*
 * Click handler that acts only for a phone-bound user. It closes the more dialog, hides the
 * empty-state views and shows the loading indicator; an unbound user's tap does nothing.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

class ModeTwoClickListener implements View.OnClickListener
{
  final PostInfoView panel;
  
  ModeTwoClickListener(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void onClick(View view)
  {
    if (GroupManager.getInstance().getRegistry().isPhoneBound())
    {
      panel.moreDialog.setVisibility(View.GONE);
      if (panel.postInfo.getLayoutMode() != 2) {
      }
      panel.hideEmptyViews();
      panel.loadingView.setVisibility(View.VISIBLE);
    }
  }
}
