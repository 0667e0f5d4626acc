/*
 * Forwards each click on the horizon item's root view that passes ButterKnife's debouncing to
 * FenbeVikHorizonItem.onClickRoot on the bound target.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FenbeVikHorizonItem$$ViewBinder$1 extends DebouncingOnClickListener {
  final FenbeVikHorizonItem$$ViewBinder binder;
  final FenbeVikHorizonItem target;

  FenbeVikHorizonItem$$ViewBinder$1(FenbeVikHorizonItem$$ViewBinder binder, FenbeVikHorizonItem target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickRoot();
  }
}
