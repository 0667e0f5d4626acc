/*
 * Click listener that ButterKnife's binder puts on the holder's root view. Its debounced doClick
 * forwards each accepted click to the holder's onClickScriptVertical.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HolderScriptVerticalWithIcon$$ViewBinder$1 extends DebouncingOnClickListener {
   final HolderScriptVerticalWithIcon$$ViewBinder binder;
   final HolderScriptVerticalWithIcon holder;


   HolderScriptVerticalWithIcon$$ViewBinder$1(HolderScriptVerticalWithIcon$$ViewBinder binder, HolderScriptVerticalWithIcon holder) {
      this.binder = binder;
      this.holder = holder;
   }

   public void doClick(View view) {
      this.holder.onClickScriptVertical();
   }
}
