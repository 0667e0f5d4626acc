/*
 * Holds the views of one big-category row (its icon, title, divider and a nested RecyclerView for
 * that category's small categories). They are looked up once from the inflated item view, so
 * CategoryBigAdapter can fill them on every bind without searching again.
 */
package com.alnoVo.module.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

class BigItemViewHolder extends RecyclerView.ViewHolder {

    public XXImageView icon;
    public TextView title;
    public RecyclerView smallList;
    public View divider;
    final CategoryBigAdapter adapter;

    public BigItemViewHolder(CategoryBigAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (XXImageView) itemView.findViewById(R.id.xx_category_icon);
        title = (TextView) itemView.findViewById(R.id.xx_category_big_type);
        smallList = (RecyclerView) itemView.findViewById(R.id.xx_category_small_type_view);
        divider = itemView.findViewById(R.id.xx_category_big_item_horizontal_divider);
    }
}
