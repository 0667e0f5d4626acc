/*
 * Request listener that turns every callback into a bare handler message. A failure sends its own
 * code, progress sends 16 and start sends 408, so any payload object is dropped.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.net.http.ActionListener;

class PostInfoView$13
  implements ActionListener
{
  final PostInfoView owner;

  PostInfoView$13(PostInfoView postinfoview)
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
    owner.handler.sendEmptyMessage(16);
  }

  @Override
  public void onStart()
  {
    owner.handler.sendEmptyMessage(408);
  }
}
