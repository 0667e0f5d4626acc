/*
 * Request listener for the list query started by PostInfoView$12. Each callback goes through the
 * owner's handler. A failure is wrapped in PostInfoView$12$1$1 so its code and payload travel
 * together.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.net.http.ActionListener;

class PostInfoView$12$1
  implements ActionListener
{
  final PostInfoView$12 parent;

  PostInfoView$12$1(PostInfoView$12 param12)
  {
    parent = param12;
  }

  @Override
  public void onFailure(int paramInt, Object paramObject)
  {
    parent.owner.handler.post(new PostInfoView$12$1$1(this, paramInt, paramObject));
  }

  @Override
  public void onProgress(int paramInt, Object paramObject)
  {
    // The progress payload is dropped; only message 29 reaches the handler, and start sends 408.
    parent.owner.handler.sendEmptyMessage(29);
  }

  @Override
  public void onStart()
  {
    parent.owner.handler.sendEmptyMessage(408);
  }
}
