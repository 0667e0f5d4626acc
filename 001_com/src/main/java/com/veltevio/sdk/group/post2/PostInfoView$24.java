/*
 * Request listener that sends failure codes to the owner's handler as bare messages and progress
 * as bare message 7. Start does nothing, and every payload is dropped.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.net.http.ActionListener;

class PostInfoView$24
  implements ActionListener
{
  final PostInfoView owner;

  PostInfoView$24(PostInfoView postinfoview)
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
    owner.handler.sendEmptyMessage(7);
  }

  @Override
  public void onStart()
  {
  }
}
