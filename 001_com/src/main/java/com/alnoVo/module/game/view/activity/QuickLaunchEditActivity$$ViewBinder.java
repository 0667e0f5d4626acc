/*
 * Looks up the root, top bar and recycler views of QuickLaunchEditActivity by id in the given
 * source and stores them in the activity's fields; unbind sets the same three fields back to null.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class QuickLaunchEditActivity$$ViewBinder implements ViewBinder<QuickLaunchEditActivity> {
    @Override
    public void bind(Finder finder, QuickLaunchEditActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, and castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_top_bar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.xx_activity_quick_launch_edit_top_bar, "field 'mTopBar'");
        view = finder.findRequiredView(source, R.id.xx_activity_quick_launch_recycler_view, "field 'mRecyclerViewLocalGame'");
        target.mRecyclerViewLocalGame = finder.castView(view, R.id.xx_activity_quick_launch_recycler_view, "field 'mRecyclerViewLocalGame'");
        // The root field is typed View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_root, "field 'mRootView'");
        target.mRootView = view;
    }

    @Override
    public void unbind(QuickLaunchEditActivity target) {
        target.mTopBar = null;
        target.mRecyclerViewLocalGame = null;
        target.mRootView = null;
    }
}
