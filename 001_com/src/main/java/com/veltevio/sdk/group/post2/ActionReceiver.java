/*
 * Broadcast receiver tied to one PostInfoView that applies list edits sent from elsewhere. Action
 * 0 replaces the row at a given position with a post parsed from protobuf bytes. Action 1 removes
 * a row, then refreshes the comment count, the empty-state views and the title.
 */
package com.veltevio.sdk.group.post2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

class ActionReceiver extends BroadcastReceiver
{
  final PostInfoView panel;
  
  ActionReceiver(PostInfoView postInfoView)
  {
    super();
    panel = postInfoView;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      // Bundle.getInt returns 0 for a missing key, so an intent without action_key takes this
      // replace branch.
      if (intent.getExtras().getInt("action_key") == 0)
      {
        if (panel.adapter != null)
        {
          // Malformed bytes throw InvalidProtocolBufferException, which is caught below, and the
          // adapter is left untouched.
          PostInfo info = PostInfo.parseFrom(intent.getExtras().getByteArray("data"));
          int position = intent.getExtras().getInt("position");
          panel.adapter.replaceItem(info, position);
        }
      }
      else if (intent.getExtras().getInt("action_key") == 1)
      {
        panel.speakText.setText(new StringBuilder().append("").append(panel.postInfo.getCommentCount()).toString());
        panel.adapter.removeItem(intent.getExtras().getInt("position"));
        panel.hideEmptyViews();
        // noDataView is shown only when the removal leaves the adapter with no items.
        if (panel.adapter.getItems().size() != 0) {
          panel.noDataView.setVisibility(View.GONE);
        } else {
          panel.noDataView.setVisibility(View.VISIBLE);
        }
        panel.updateTitle();
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      e.printStackTrace();
    }
  }
}
