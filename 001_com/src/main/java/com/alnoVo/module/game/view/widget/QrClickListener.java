/*
 * Click handler for the top bar's QR button: once the debounce in its superclass lets a click
 * through, it forwards the click to the bar's onClickBtnQR method.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QrClickListener extends DebouncingOnClickListener
{
    final XXMainTopBar$$ViewBinder binder;
     final XXMainTopBar topBar;

    QrClickListener(XXMainTopBar$$ViewBinder binder, XXMainTopBar target)
    {
        super();
        this.binder = binder;
        this.topBar = target;
    }

    @Override
    public void doClick(View view)
    {
        this.topBar.onClickBtnQR();
    }
}
