/*
 * Click handler that hides the panel's more dialog, then passes control to the panel's
 * onMoreAction.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
  final PostInfoView panel;
  
  CloseClickListener(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void onClick(View view)
  {
    panel.moreDialog.setVisibility(View.GONE);
    panel.onMoreAction();
  }
}
