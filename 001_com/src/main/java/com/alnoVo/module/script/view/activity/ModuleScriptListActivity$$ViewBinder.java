/*
 * Binds ModuleScriptListActivity's title bar and container fields to views looked up by id in the
 * given source, and clears both fields again on unbind.
 */
package com.alnoVo.module.script.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class ModuleScriptListActivity$$ViewBinder implements ViewBinder<ModuleScriptListActivity> {
  @Override public void bind(final Finder finder, final ModuleScriptListActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking either id stops binding here with the quoted
    // field description in the error.
    view = finder.findRequiredView(source, R.id.xx_activity_module_script_list_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.xx_activity_module_script_list_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xx_activity_module_script_list_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.xx_activity_module_script_list_container, "field 'mContainer'");
  }

  @Override public void unbind(ModuleScriptListActivity target) {
    target.mTitleBar = null;
    target.mContainer = null;
  }
}
