/*
 * Looks up the game tab's recycler view, pull view and state layout by id and assigns them to the
 * fragment's fields; unbind sets the same three back to null.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

/**
 * Binds the views of xx_fragment_main_game; unbind in onDestroyView nulls them.
 */
public class MainGameFragment$$ViewBinder implements ViewBinder<MainGameFragment> {
    @Override
    public void bind(Finder finder, MainGameFragment target, Object source) {
        View view;
        // Each lookup is required: a missing id fails the bind with the quoted field name, and
        // castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.xx_main_new_game_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.xx_main_new_game_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.xx_main_new_game_pull_view, "field 'mPullView'");
        target.mPullView = finder.castView(view, R.id.xx_main_new_game_pull_view, "field 'mPullView'");
        view = finder.findRequiredView(source, R.id.xx_main_game_state_layout, "field 'mStateLayout'");
        target.mStateLayout = finder.castView(view, R.id.xx_main_game_state_layout, "field 'mStateLayout'");
    }

    @Override
    public void unbind(MainGameFragment target) {
        target.mRecyclerView = null;
        target.mPullView = null;
        target.mStateLayout = null;
    }
}
