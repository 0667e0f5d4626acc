/*
 * Shows up to four grid items from a GridConfig in a fixed set of four XXPalaceItemView children
 * created once in the constructor. Each bind fills slot i from item i. Slots past the item count
 * are made INVISIBLE rather than GONE, so they still take their weighted share of the root and the
 * layout stays the same.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.module.game.view.holder.model.GridConfig;
import com.alnoVo.module.game.view.widget.XXPalaceItemView;
import com.xxnews.R;

import java.util.ArrayList;

public class HolderGameFourPalace extends RecyclerView.ViewHolder {
    @Bind({R.id.xx_holder_game_four_palace_root})
    LinearLayout mXxHolderGameFourPalaceRoot;
    private Context context;
    private GridConfig gridConfigData;
    private ArrayList palaceViews;

    public HolderGameFourPalace(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Must run before the loop below, which adds children to the root field that this call
        // fills.
        ButterKnife.bind(this, itemView);
        palaceViews = new ArrayList();
        // One params object with MATCH_PARENT both ways and weight 1 is shared by all four
        // children, splitting the root evenly among them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0f;
        for (int i = 0; i < 4; i++) {
            palaceViews.add(new XXPalaceItemView(context));
            mXxHolderGameFourPalaceRoot.addView((View) palaceViews.get(i), layoutParams);
        }
    }

    public void bindData(GridConfig gridConfig) {
        gridConfigData = gridConfig;
        ArrayList items = gridConfigData.getItems();
        for (int i = 0; i < 4; i++) {
            // For example, with 2 items, slots 0 and 1 show data and slots 2 and 3 are hidden; any
            // items past the fourth are never shown.
            if (i < items.size()) {
                ((XXPalaceItemView) palaceViews.get(i)).setVisibility(View.VISIBLE);
                ((XXPalaceItemView) palaceViews.get(i)).setData(gridConfig, i);
            } else {
                ((XXPalaceItemView) palaceViews.get(i)).setVisibility(View.INVISIBLE);
            }
        }
        mXxHolderGameFourPalaceRoot.requestLayout();
    }
}
