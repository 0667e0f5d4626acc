/*
 * Wires XXLaunchEditSortView to its item layout. It looks up the top-game RecyclerView, its
 * loading bar and the tip text, casts each to its field type and stores it. No click listeners are
 * attached, and unbind nulls all three fields.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class XXLaunchEditSortView$$ViewBinder implements ButterKnife.ViewBinder<XXLaunchEditSortView> {
    @Override
    public void bind(ButterKnife.Finder finder, XXLaunchEditSortView target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so the layout
        // must contain each of these ids.
        view = (View) finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_recycler_view_top_game, "field 'mRecyclerViewTopGame'");
        target.mRecyclerViewTopGame = finder.castView(view, R.id.xx_activity_quick_launch_edit_recycler_view_top_game, "field 'mRecyclerViewTopGame'");

        view = (View) finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_top_game_loading, "field 'mTopGameLoading'");
        target.mTopGameLoading = finder.castView(view, R.id.xx_activity_quick_launch_edit_top_game_loading, "field 'mTopGameLoading'");

        view = (View) finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_top_tips, "field 'mTvTopTips'");
        target.mTvTopTips = finder.castView(view, R.id.xx_activity_quick_launch_edit_top_tips, "field 'mTvTopTips'");
    }

    @Override
    public void unbind(XXLaunchEditSortView target) {
        target.mRecyclerViewTopGame = null;
        target.mTopGameLoading = null;
        target.mTvTopTips = null;
    }
}
