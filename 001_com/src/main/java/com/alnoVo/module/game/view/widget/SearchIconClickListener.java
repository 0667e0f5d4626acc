/*
 * Click handler for the search icon: once the superclass debounce lets a click through, it calls
 * onClickBtnSearch, the same method the search text handler calls.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchIconClickListener extends DebouncingOnClickListener
{
    final XXMainTopBar$$ViewBinder binder;
     final XXMainTopBar topBar;

    SearchIconClickListener(XXMainTopBar$$ViewBinder binder, XXMainTopBar target)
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
