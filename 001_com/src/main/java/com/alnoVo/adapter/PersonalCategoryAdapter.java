/*
 * CategoryAdapter for personal categories: same binding and click target, with
 * item_personal_category rows and a click report that includes the category name.
 */
package com.alnoVo.adapter;

import android.content.Context;

import com.app.protocol.GameFeatureItem;
import com.app.protocol.GameRankType;
import com.alnoVo.Utils.EventReporter;
import com.xxnews.R;

import java.util.List;

/**
 * The "personal" category rows at the top of GameClassifyFragment: a CategoryAdapter with its own
 * row layout and click report.
 */
public class PersonalCategoryAdapter extends CategoryAdapter {

    public PersonalCategoryAdapter(Context context, GameRankType dataType) {
        super(context, dataType);
    }

    public void setPersonalCategories(List personalCategories) {
        setCategories(personalCategories);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_personal_category;
    }

    @Override
    protected void reportClick(GameFeatureItem item) {
        // Unlike the base report, this one passes the tapped item's name.
        EventReporter.reportHackGamePersonalCategoryClick(context, item.getName());
    }
}
