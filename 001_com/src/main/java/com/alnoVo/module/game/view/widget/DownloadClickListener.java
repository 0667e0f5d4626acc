/*
 * Click handler for the top bar's download button: once the debounce in its superclass lets a
 * click through, it calls the bar's method that chooses between activation and download manager.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DownloadClickListener extends DebouncingOnClickListener
{
    final XXMainTopBar$$ViewBinder binder;
     final XXMainTopBar topBar;

    DownloadClickListener(XXMainTopBar$$ViewBinder binder, XXMainTopBar target)
    {
        super();
        this.binder = binder;
        this.topBar = target;
    }

    @Override
    public void doClick(View view)
    {
        this.topBar.onClickDownloadOrActiveCode();
    }
}
