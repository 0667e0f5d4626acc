/*
 * Click handler for the top bar's mine button: once the debounce in its superclass lets a click
 * through, it forwards the click to the bar's onClickBtnMine method.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineClickListener extends DebouncingOnClickListener
{
    final XXMainTopBar$$ViewBinder binder;
     final XXMainTopBar topBar;

    MineClickListener(XXMainTopBar$$ViewBinder binder, XXMainTopBar target)
    {
        super();
        this.binder = binder;
        this.topBar = target;
    }

    @Override
    public void doClick(View view)
    {
        this.topBar.onClickBtnMine();
    }
}
