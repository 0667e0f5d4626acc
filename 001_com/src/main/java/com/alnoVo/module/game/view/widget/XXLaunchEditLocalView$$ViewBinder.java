/*
 * Wires XXLaunchEditLocalView to its item layout. The loading bar and the empty-data panel are
 * bound to fields, and the button is looked up only to attach a click listener. unbind clears the
 * two fields.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class XXLaunchEditLocalView$$ViewBinder implements ButterKnife.ViewBinder<XXLaunchEditLocalView> {
    @Override
    public void bind(ButterKnife.Finder finder, XXLaunchEditLocalView target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain all three ids.
        view = (View) finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_local_game_loading, "field 'mLocalGameLoading'");
        target.mLocalGameLoading = finder.castView(view, R.id.xx_activity_quick_launch_edit_local_game_loading, "field 'mLocalGameLoading'");

        view = (View) finder.findRequiredView(source, R.id.xx_activity_quick_launch_edit_no_data, "field 'mNoData'");
        target.mNoData = finder.castView(view, R.id.xx_activity_quick_launch_edit_no_data, "field 'mNoData'");

        // The button is not stored in a field, which is why unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.xx_widget_launch_edit_local_btn_to_game_tab, "method 'onClickBtnGameTab'");
        view.setOnClickListener(new XXLaunchEditLocalView$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(XXLaunchEditLocalView target) {
        target.mLocalGameLoading = null;
        target.mNoData = null;
    }
}
