/*
 * Debounced click listener that the view binder attaches to the item root. Each click it receives
 * is passed to the bound item's onClickHorizonItem.
 */
package com.alnoVo.module.script.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class XXGameScriptHorizonItem$$ViewBinder$1
  extends DebouncingOnClickListener
{
  final XXGameScriptHorizonItem$$ViewBinder mBinder;
  final XXGameScriptHorizonItem mItem;

  XXGameScriptHorizonItem$$ViewBinder$1(XXGameScriptHorizonItem$$ViewBinder binder, XXGameScriptHorizonItem item)
  {
    this.mBinder = binder;
    this.mItem = item;
  }
  
  @Override
  public void doClick(View view)
  {
    this.mItem.onClickHorizonItem();
  }
}
