/*
 * Listener the binder attaches to the palace item's root; each click that passes ButterKnife's
 * debouncing calls XXPalaceItemView.onClickItem on the bound target.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class XXPalaceItemView$$ViewBinder$1 extends DebouncingOnClickListener {
  final XXPalaceItemView$$ViewBinder binder;
  final XXPalaceItemView target;

  XXPalaceItemView$$ViewBinder$1(XXPalaceItemView$$ViewBinder binder, XXPalaceItemView target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickItem();
  }
}
