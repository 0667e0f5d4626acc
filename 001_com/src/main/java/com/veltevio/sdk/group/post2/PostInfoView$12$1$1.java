/*
 * Runnable that carries one failure code and payload, and passes both to the owner's
 * flowerManager.handleServerResult when the handler runs it.
 */
package com.veltevio.sdk.group.post2;

class PostInfoView$12$1$1
  implements Runnable
{
  final PostInfoView$12$1 parent;
  final int code;
  final Object object;

  PostInfoView$12$1$1(PostInfoView$12$1 param1, int paramInt, Object paramObject)
  {
    parent = param1;
    code = paramInt;
    object = paramObject;
  }

  @Override
  public void run()
  {
    parent.parent.owner.flowerManager.handleServerResult(code, object);
  }
}
