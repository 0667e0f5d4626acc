/*
 * Root click listener for XXEntryView; ButterKnife's debouncing base class calls doClick, which
 * forwards each click to the bound view's onClickRoot.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class XXEntryView$$ViewBinder$1 extends DebouncingOnClickListener {

    final XXEntryView$$ViewBinder binder;

    /**
     * The bound entry view; the doClick parameter shadows this name, hence this.view.
     */
    final XXEntryView view;

    XXEntryView$$ViewBinder$1(XXEntryView$$ViewBinder binder, XXEntryView view) {
        super();
        this.binder = binder;
        this.view = view;
    }

    @Override
    public void doClick(View view) {
        this.view.onClickRoot();
    }
}
