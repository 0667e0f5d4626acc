/*
 * Click handler that acts only for a phone-bound user. It hides the more dialog, makes the panel's
 * post the shared group settings, releases the header view and sends message 3002 with a Config.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;

class ComposeClickListener implements View.OnClickListener
{
  final PostInfoView panel;
  
  ComposeClickListener(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
  
  public void onClick(View view)
  {
    if (GroupManager.getInstance().getRegistry().isPhoneBound())
    {
      panel.moreDialog.setVisibility(View.GONE);
      Config configure = new Config();
      // The group id is read before groupSettings is replaced below, so configure carries the id
      // from the previous settings object.
      configure.status = GroupConfig.groupSettings.getGroup().getGroupId();
      configure.active = true;
      
      GroupConfig.groupSettings = panel.postInfo;
      panel.releaseHeaderView();
      GroupManager.getInstance().getStore().sendMessage(3002, configure);
    }
  }
}
