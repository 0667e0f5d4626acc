/*
 * Callbacks from the search bar's text watcher, made only for text the user types.
 */
package com.alnoVo.module.search.view.widget;

/**
 * Told by the search bar while the user types: a partial key to suggest for, or an empty box (the
 * suggestions are closed).
 */
public interface FuzzySearchListener
{
    public void onFuzzySearch(String text);

    public void dismissDialog();
}
