/*
 * Request listener with no start action. A failure goes to the owner's handler as a message
 * carrying both the code and the payload, while progress sends bare message 5 and drops its
 * payload.
 */
package com.veltevio.sdk.group.post2;

import android.os.Message;

import com.veltevio.sdk.group.net.http.ActionListener;

class PostInfoView$22
  implements ActionListener
{
  final PostInfoView owner;

  PostInfoView$22(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onFailure(int paramInt, Object paramObject)
  {
    Message localMessage = Message.obtain();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    owner.handler.sendMessage(localMessage);
  }

  @Override
  public void onProgress(int paramInt, Object paramObject)
  {
    owner.handler.sendEmptyMessage(5);
  }

  @Override
  public void onStart()
  {
  }
}
