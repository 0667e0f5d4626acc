/*
 * Assigns the home tab's state layout, recycler view and pull view from the view tree, each by its
 * own id, and clears the three fields on unbind.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

/**
 * Binds the views of xx_fragment_main_home; unbind in onDestroyView nulls them.
 */
public class MainHomeFragment$$ViewBinder implements ViewBinder<MainHomeFragment> {
    @Override
    public void bind(Finder finder, MainHomeFragment target, Object source) {
        View view;
        // Each required lookup fails on a missing id, naming the quoted field, before castView
        // assigns the view to the fragment.
        view = finder.findRequiredView(source, R.id.xx_main_home_state_layout, "field 'mStateLayout'");
        target.mStateLayout = finder.castView(view, R.id.xx_main_home_state_layout, "field 'mStateLayout'");
        view = finder.findRequiredView(source, R.id.xx_main_home_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.xx_main_home_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.xx_main_home_pull_view, "field 'mPullView'");
        target.mPullView = finder.castView(view, R.id.xx_main_home_pull_view, "field 'mPullView'");
    }

    @Override
    public void unbind(MainHomeFragment target) {
        target.mStateLayout = null;
        target.mRecyclerView = null;
        target.mPullView = null;
    }
}
