/*
 * Feeds the vertical category list, turning each BigCategory in the supplied list into one row
 * inflated from xx_category_big_item. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which pass straight to createHolder and bindHolder. Binding sets the row's icon and name, then
 * gives the nested list a fresh three-column grid backed by a CategorySmallAdapter over that
 * category's small categories.
 */
package com.alnoVo.module.category.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.BigCategory;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.xxnews.R;

import java.util.ArrayList;

public class CategoryBigAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Shared with the caller rather than copied; elements are cast to BigCategory when bound.
     */
    private ArrayList items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((BigItemViewHolder) viewHolder, i);
    }


    public CategoryBigAdapter(Context context, ArrayList itemArray) {
        this.context = context;
        this.items = itemArray;
    }

    public BigItemViewHolder createHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView itself adds the row to the parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.xx_category_big_item, parent, false);
        if (itemView != null) {
            return new BigItemViewHolder(this, itemView);
        }
        return null;
    }


    public void bindHolder(BigItemViewHolder holder, int index) {
        // An out-of-range index, a null list or a null holder leaves the row untouched.
        if (items != null && holder != null && index >= 0 && index < items.size()) {
            BigCategory bigItemInfo = (BigCategory) items.get(index);
            if (bigItemInfo != null) {
                holder.icon.loadImage(bigItemInfo.getIcon().getUrl(), DefaultIconPicker.randomDrawable());
                holder.title.setText(bigItemInfo.getName());

                // Small categories are laid out in a three-column grid
                holder.smallList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                // A new layout manager and adapter are set on every bind, so a recycled row never
                // keeps the previous category's small items.
                holder.smallList.setAdapter(new CategorySmallAdapter(context, (BigCategory) items.get(index)));
            }

            // The last item has no divider below it
            if (index == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
