/*
 * A fragment that hosts one search result list in a FrameLayout it builds itself. The key and the
 * view can arrive in either order. showResults runs from both setSearchKey and onCreateView, and
 * it does nothing until both the key and the container exist.
 */
package com.alnoVo.module.search.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnoVo.common.widget.list.XXListBaseView;

/**
 * One page of the search results. Each new key replaces the page's result list with a fresh one
 * that loads its first page when it is shown.
 */
public abstract class SearchTab extends Fragment
{
    private FrameLayout container;
    private String searchKey;

    /** The paged result list for this key. */
    protected abstract XXListBaseView createResultView(Context context, String searchKey);

    public void setSearchKey(String searchKey)
    {
        this.searchKey = searchKey;
        showResults();
    }

    public String getSearchKey()
    {
        return searchKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        container = new FrameLayout(inflater.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showResults();
        return container;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With the container dropped, later setSearchKey calls only store the key, and the next
        // onCreateView shows it.
        container = null;
    }

    private void showResults()
    {
        if (container == null || searchKey == null) return;
        // The old list is removed, so each call starts a new list from its first page.
        container.removeAllViews();
        container.addView(createResultView(container.getContext(), searchKey),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
