/*
 * Binds one small-category cell and handles its click. The tapped entry is looked up in the
 * adapter's items by layout position. The category list screen is then opened for it with the big
 * category's name and all sibling entries, and a click event carrying the entry id is reported.
 */
package com.alnoVo.module.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.protocol.RankInfo;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.category.view.CategoryListActivity;
import com.alnoVo.module.common.utils.DataReporter;
import com.xxnews.R;

import java.util.LinkedHashMap;

class SmallItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView name;

    final CategorySmallAdapter adapter;

    public SmallItemViewHolder(CategorySmallAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        name = (TextView) itemView.findViewById(R.id.xx_category_small_text);
        if (name != null) {
            // Only the name text is clickable; if that view is missing, the cell gets no listener.
            name.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        RankInfo smallInfo = (RankInfo) adapter.items.get(getLayoutPosition());
        if (smallInfo != null) {
            ActivityNavigator.openCategoryList(smallInfo.getId(), adapter.bigCategory.getName(), CategoryListActivity.toExtra(adapter.items));

            LinkedHashMap map = new LinkedHashMap();
            map.put("label", String.valueOf(smallInfo.getId()));
            DataReporter.getInstance().reportEventWithMap("XXDREID_App_Click_Category", map);
        }
    }
}
