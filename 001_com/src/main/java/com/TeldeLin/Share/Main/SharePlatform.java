/*
 * Contract for one share target: an icon resource and a name for the grid cell, plus the action
 * that shares a post.
 */
package com.TeldeLin.Share.Main;

import android.content.Context;

import com.veltevio.sdk.group.post.Post;

public abstract interface SharePlatform
{
  public abstract int getIconRes();
  
  public abstract String getName();
  
  public abstract void share(Context paramContext, Post paramPost);
}
