/*
 * Click handler for the search text: once the superclass debounce lets a click through, it calls
 * onClickBtnSearch, so the text and the icon behave the same.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchTextClickListener extends DebouncingOnClickListener
{
    final XXMainTopBar$$ViewBinder binder;
     final XXMainTopBar topBar;

    SearchTextClickListener(XXMainTopBar$$ViewBinder binder, XXMainTopBar target)
    {
        super();
        this.binder = binder;
        this.topBar = target;
    }

    @Override
    public void doClick(View view)
    {
        this.topBar.onClickBtnSearch();
    }
}
