/*
 * Backs a RecyclerView list of fuzzy-match search suggestions by keeping its own copy of the
 * suggestion strings, inflating one row layout per holder and handing each row's text to
 * FuzzyViewHolder for display and clicks. The listener is copied into each holder when the holder
 * is created, so setListener has to come before rows are made. setItems and clearItems do not
 * notify the adapter, so the caller has to do that before the list redraws.
 */
package com.alnoVo.module.search.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class FuzzyAdapter extends RecyclerView.Adapter
{
    private List<String> items = new ArrayList<>();

    final XXSearchFuzzyView view;
    private SearchKeyListener listener;

    public FuzzyAdapter(XXSearchFuzzyView view)
    {
        this.view = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        return createHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because createHolder only returns FuzzyViewHolder instances.
        bindHolder((FuzzyViewHolder) holder, position);
    }

    public void setItems(List<String> items)
    {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the adapter; a null argument makes addAll throw.
        this.items.clear();
        this.items.addAll(items);
    }

    public void clearItems()
    {
        this.items.clear();
    }

    public void setListener(SearchKeyListener listener)
    {
        this.listener = listener;
    }

    public FuzzyViewHolder createHolder(ViewGroup parent, int type)
    {
        View view = LayoutInflater.from(this.view.getContext()).inflate(R.layout.xx_item_fuzzy_search, parent, false);
        FuzzyViewHolder viewHolder = new FuzzyViewHolder(this.view, view);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void bindHolder(FuzzyViewHolder holder, int position)
    {
        holder.bindKey(items.get(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
