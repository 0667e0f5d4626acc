/*
 * Click handler bound to one reply and its list position. It asks GroupRequests.removeReply to
 * delete the reply and reports back through the panel's handler: 408 on start, 13 with the
 * position on progress, and the failure code itself on failure.
 */
package com.veltevio.sdk.group.post2;

import android.os.Message;
import android.view.View;

import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

class GroupPanelSendClickListener implements View.OnClickListener
{
  final PostInfoView panel;
  final PostInfo item;
  final int position;
  
  GroupPanelSendClickListener(PostInfoView postInfoView, PostInfo postInfo, int p)
  {
    panel = postInfoView;
    item = postInfo;
    position = p;
  }
  
  public void onClick(View view)
  {
    int postId = item.getPostId();
    int headId = item.getHeadId();
    long targetId = item.getTargetId();
    
    // The ids are read from the bound item at click time. The target id is cast to int for the
    // request.
    GroupRequests.removeReply(postId, headId, (int) targetId, new ActionListener()
    {
      public void onStart()
      {
        panel.handler.sendEmptyMessage(408);
      }
      
      public void onProgress(int paramInt, Object object)
      {
        Message message = Message.obtain();
        // The row position travels in message.obj as an Integer, so the handler knows which row to
        // drop. Message.obtain reuses pooled messages.
        message.what = 13;
        message.obj = Integer.valueOf(position);
        panel.handler.sendMessage(message);
      }
      
      public void onFailure(int failCode, Object object)
      {
        // The failure code becomes message.what directly, so the handler's own cases decide what
        // each code does.
        panel.handler.sendEmptyMessage(failCode);
      }
    });
  }
}
