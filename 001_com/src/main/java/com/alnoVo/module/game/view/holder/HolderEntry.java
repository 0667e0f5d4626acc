/*
 * Shows an EntryList as a row of equal-weight XXEntryView children in one LinearLayout, one child
 * for each item. The children are rebuilt only when a different EntryList object is bound; binding
 * the same instance again keeps the existing views.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.module.game.view.holder.model.EntryList;
import com.alnoVo.module.game.view.widget.XXEntryView;
import com.xxnews.R;

import java.util.ArrayList;

public class HolderEntry extends RecyclerView.ViewHolder {
    public static int layoutId = R.layout.xx_holder_entry;
    @Bind({R.id.gp_game_holder_entry_banner_root})
    LinearLayout mRootLinearLayout;
    private EntryList entryData;
    private ArrayList entryViews = new ArrayList();
    private Context context;

    public HolderEntry(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = mRootLinearLayout.getContext();
    }

    public void bindData(EntryList entryList) {
        // The comparison is by reference: a new EntryList object rebuilds the row even with the
        // same items, while the same object with items changed in place does not.
        if (entryData == null || entryData != entryList) {
            entryData = entryList;
            mRootLinearLayout.removeAllViews();
            entryViews.clear();
            for (int i = 0; i < entryData.getItems().size(); i++) {
                XXEntryView v = new XXEntryView(context);
                // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), with weight 1, share the
                // root evenly among the entries.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.weight = 1.0f;
                v.bindEntry(entryList, i);
                mRootLinearLayout.addView(v, layoutParams);
                entryViews.add(v);
            }
        }
    }
}
