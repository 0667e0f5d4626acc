/*
 * Callback for a chosen search key and the view it came from.
 */
package com.alnoVo.module.search.view.listener;

import android.view.View;

public abstract interface SearchKeyListener
{
  public abstract void onSearchKeySelected(View view, String key);
}
