/*
 * Binds MainScriptFragment's recycler view, pull view and state layout to views found by id in the
 * source, and sets all three fields back to null on unbind.
 */
package com.alnoVo.module.script.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class MainScriptFragment$$ViewBinder implements ViewBinder<MainScriptFragment> {
  @Override public void bind(final Finder finder, final MainScriptFragment target, Object source) {
    View view;
    // Each lookup is required: a missing id aborts binding with the quoted field name in the
    // error.
    view = finder.findRequiredView(source, R.id.xx_main_script_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.xx_main_script_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.xx_main_script_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.xx_main_script_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.xx_main_script_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.xx_main_script_state_layout, "field 'mStateLayout'");
  }

  @Override public void unbind(MainScriptFragment target) {
    // Clearing the fields lets the fragment's null checks detect a destroyed view.
    target.mRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
