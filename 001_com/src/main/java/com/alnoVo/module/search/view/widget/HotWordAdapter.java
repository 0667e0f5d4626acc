/*
 * Fills the hot-word grid of XXSearchSectionHotWordView with TextViews built in code instead of
 * inflated from a layout. Each cell is 35dp tall and single-line, with a trailing ellipsis and 8dp
 * side padding, and HotWordViewHolder then colors and binds it. The listener is handed to each
 * holder at creation, so it reaches only holders made after it is set. The number of cells shown
 * is capped by the owning view's maxCount.
 */
package com.alnoVo.module.search.view.widget;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.garrofen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter
{
    private List<String> items = new ArrayList<>();

    final XXSearchSectionHotWordView view;
    private SearchKeyListener listener;

    public HotWordAdapter(XXSearchSectionHotWordView view)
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
        bindHolder((HotWordViewHolder) holder, position);
    }

    /**
     * No notify here; XXSearchSectionHotWordView.bindData calls notifyDataSetChanged right after
     * this.
     */
    public void setItems(List<String> items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setListener(SearchKeyListener listener)
    {
        this.listener = listener;
    }

    public HotWordViewHolder createHolder(ViewGroup parent, int type)
    {
        TextView textView = new TextView(view.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(view.getContext(), 35.0F)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(ScreenUtils.dpToPx(view.getContext(), 8.0F), 0, ScreenUtils.dpToPx(view.getContext(), 8.0F), 0);
        HotWordViewHolder viewHolder = new HotWordViewHolder(view, textView);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void bindHolder(HotWordViewHolder holder, int position)
    {
        holder.bindKey(items.get(position));
    }

    @Override
    public int getItemCount()
    {
        // With 8 hot words and maxCount 3, only the first three are shown; with 2 words, both are.
        return Math.min(items.size(), view.maxCount);
    }
}
