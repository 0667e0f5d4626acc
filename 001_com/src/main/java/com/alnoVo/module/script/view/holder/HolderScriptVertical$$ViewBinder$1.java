/*
 * Click listener that the binder below attaches to the root layout of a vertical script row; each
 * click that its ButterKnife base class lets through is forwarded to
 * HolderScriptVertical.onClickRoot.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HolderScriptVertical$$ViewBinder$1 extends DebouncingOnClickListener {
  final HolderScriptVertical$$ViewBinder binder;
  final HolderScriptVertical target;

  HolderScriptVertical$$ViewBinder$1(HolderScriptVertical$$ViewBinder binder, HolderScriptVertical target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickRoot();
  }
}
