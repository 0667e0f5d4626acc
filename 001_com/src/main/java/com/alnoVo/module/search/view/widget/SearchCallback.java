/*
 * Callback that receives a chosen search key, or word that the search was cleared.
 */
package com.alnoVo.module.search.view.widget;

public interface SearchCallback
{
    public void onSearchKey(String searchKey);

    public void onSearchCleared();
}
