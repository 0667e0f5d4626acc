/*
 * Lists the small categories of one BigCategory as text cells, each inflated from
 * xx_category_small_item. The constructor copies the category's small-category list into items,
 * and bindHolder shows each entry's name. SmallItemViewHolder reads items and bigCategory directly
 * when a cell is clicked.
 */
package com.alnoVo.module.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.BigCategory;
import com.app.protocol.RankInfo;
import com.xxnews.R;

import java.util.ArrayList;

public class CategorySmallAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Package-visible so SmallItemViewHolder can pass this category's name to the list screen.
     */
    BigCategory bigCategory;

    ArrayList items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((SmallItemViewHolder) viewHolder, i);
    }

    public CategorySmallAdapter(Context context, BigCategory bigRank) {
        this.context = context;
        this.bigCategory = bigRank;
        // This is a copy, so later changes to the category's own list do not shift positions
        // already given to RecyclerView.
        this.items = new ArrayList(bigCategory.getSmallCategoryList());
    }

    public SmallItemViewHolder createHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.xx_category_small_item, parent, false);
        if (itemView != null) {
            return new SmallItemViewHolder(this, itemView);
        }
        return null;
    }


    public void bindHolder(SmallItemViewHolder holder, int index) {
        if (holder != null) {
            RankInfo smallItem = (RankInfo) items.get(index);
            holder.name.setText(smallItem.getName());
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
