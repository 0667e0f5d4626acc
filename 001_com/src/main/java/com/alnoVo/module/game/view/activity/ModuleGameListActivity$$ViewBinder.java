/*
 * Assigns the activity's title bar and list container from the inflated layout by their ids, and
 * clears both fields again on unbind.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

/**
 * Binds the title bar and list container of xx_activity_module_list.
 */
public class ModuleGameListActivity$$ViewBinder implements ViewBinder<ModuleGameListActivity> {
    @Override
    public void bind(Finder finder, ModuleGameListActivity target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is not in the layout;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.xx_activity_module_list_title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.xx_activity_module_list_title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.xx_activity_module_list_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.xx_activity_module_list_container, "field 'mContainer'");
    }

    @Override
    public void unbind(ModuleGameListActivity target) {
        // Nulling the fields drops the activity's references to the views.
        target.mTitleBar = null;
        target.mContainer = null;
    }
}
