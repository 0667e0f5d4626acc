/*
 * Forwards a click to the target view's onClickBtnGameTab. ButterKnife's DebouncingOnClickListener
 * ignores a click that arrives right after another, so repeated quick taps call it once.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binder's click listener of the "go to the game tab" button: calls onClickBtnGameTab.
 */
class XXLaunchEditLocalView$$ViewBinder$1 extends DebouncingOnClickListener {
    final XXLaunchEditLocalView$$ViewBinder binder;
    final XXLaunchEditLocalView target;

    XXLaunchEditLocalView$$ViewBinder$1(XXLaunchEditLocalView$$ViewBinder binder, XXLaunchEditLocalView target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClickBtnGameTab();
    }
}
