/*
 * Request listener for a new reply that forwards its results to the owner's handler. Failure code
 * 103 is sent as a bare message. Any other failure code is sent with its payload as msg.obj and
 * then logged. Progress arrives as message 9 carrying the payload, and start as message 408.
 */
package com.veltevio.sdk.group.post2;

import android.os.Message;

import com.veltevio.sdk.group.net.http.ActionListener;
import com.garrofen.utils.log.Logger;

class PostInfoView$18$1$1
  implements ActionListener
{
  final PostInfoView$18$1 parent;

  PostInfoView$18$1$1(PostInfoView$18$1 param1)
  {
    parent = param1;
  }

  @Override
  public void onFailure(int paramInt, Object paramObject)
  {
    if (paramInt == 103)
    {
      parent.parent.owner.handler.sendEmptyMessage(paramInt);
      return;
    }
    Message localMessage = Message.obtain();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    parent.parent.owner.handler.sendMessage(localMessage);
    Logger.log("PostInfoDetailView", "msg.what==" + localMessage.what);
  }

  @Override
  public void onProgress(int paramInt, Object paramObject)
  {
    Message localMessage = Message.obtain();
    localMessage.what = 9;
    localMessage.obj = paramObject;
    parent.parent.owner.handler.sendMessage(localMessage);
  }

  @Override
  public void onStart()
  {
    parent.parent.owner.handler.sendEmptyMessage(408);
  }
}
