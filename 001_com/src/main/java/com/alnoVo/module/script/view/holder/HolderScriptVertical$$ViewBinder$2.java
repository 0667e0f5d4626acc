/*
 * Click listener that the binder below attaches to the tag text view; each click that its
 * ButterKnife base class lets through is passed on to HolderScriptVertical.onClickTag.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HolderScriptVertical$$ViewBinder$2 extends DebouncingOnClickListener {
  final HolderScriptVertical$$ViewBinder binder;
  final HolderScriptVertical target;

  HolderScriptVertical$$ViewBinder$2(HolderScriptVertical$$ViewBinder binder, HolderScriptVertical target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickTag();
  }
}
