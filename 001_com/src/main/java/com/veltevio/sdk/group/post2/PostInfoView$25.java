/*
 * Request listener that routes results to the owner's handler. A failure sends its code alone and
 * start sends 408. Progress sends message 1 carrying the payload as msg.obj, and it is the only
 * callback here that keeps its data.
 */
package com.veltevio.sdk.group.post2;

import android.os.Message;

import com.veltevio.sdk.group.net.http.ActionListener;

class PostInfoView$25
  implements ActionListener
{
  final PostInfoView owner;

  PostInfoView$25(PostInfoView postinfoview)
  {
    owner = postinfoview;
  }

  @Override
  public void onFailure(int paramInt, Object paramObject)
  {
    owner.handler.sendEmptyMessage(paramInt);
  }

  @Override
  public void onProgress(int paramInt, Object paramObject)
  {
    Message localMessage = Message.obtain();
    localMessage.what = 1;
    localMessage.obj = paramObject;
    owner.handler.sendMessage(localMessage);
  }

  @Override
  public void onStart()
  {
    owner.handler.sendEmptyMessage(408);
  }
}
