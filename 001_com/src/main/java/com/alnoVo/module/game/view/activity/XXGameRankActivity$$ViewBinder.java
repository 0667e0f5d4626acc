/*
 * Looks up the rank page's top bar, tab indicator, state layout and view pager by id in the given
 * source and stores each in the matching field of XXGameRankActivity; unbind sets all four back to
 * null.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class XXGameRankActivity$$ViewBinder implements ViewBinder<XXGameRankActivity> {
    @Override
    public void bind(Finder finder, XXGameRankActivity target, Object source) {
        View view;
        // Each lookup fails with the quoted field description if the id is missing, and castView
        // casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.xx_activity_game_rank_top_bar, "field 'mGameRankTopBar'");
        target.mGameRankTopBar = finder.castView(view, R.id.xx_activity_game_rank_top_bar, "field 'mGameRankTopBar'");
        view = finder.findRequiredView(source, R.id.xx_activity_game_rank_indicator, "field 'mTabIndicator'");
        target.mTabIndicator = finder.castView(view, R.id.xx_activity_game_rank_indicator, "field 'mTabIndicator'");
        view = finder.findRequiredView(source, R.id.xx_activity_game_rank_state, "field 'mStateLayout'");
        target.mStateLayout = finder.castView(view, R.id.xx_activity_game_rank_state, "field 'mStateLayout'");
        view = finder.findRequiredView(source, R.id.xx_activity_game_rank_viewpager_compat, "field 'mViewPagerCompat'");
        target.mViewPagerCompat = finder.castView(view, R.id.xx_activity_game_rank_viewpager_compat, "field 'mViewPagerCompat'");
    }

    @Override
    public void unbind(XXGameRankActivity target) {
        // After this, the activity's view fields read null, which its request callbacks check for.
        target.mGameRankTopBar = null;
        target.mTabIndicator = null;
        target.mStateLayout = null;
        target.mViewPagerCompat = null;
    }
}
