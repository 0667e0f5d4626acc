/*
 * Notified with a search type code when the result tab changes.
 */
package com.alnoVo.module.search.view.widget;

public interface OnSearchTypeChangeListener
{
    public void onSearchTypeChanged(int searchType);
}
