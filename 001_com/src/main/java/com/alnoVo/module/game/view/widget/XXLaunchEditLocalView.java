/*
 * RecyclerView view holder for the installed-games section. It exposes the loading bar and the
 * empty-data panel for the adapter to show or hide, and its button opens a main tab.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.xxnews.R;

public class XXLaunchEditLocalView extends RecyclerView.ViewHolder {

    @Bind(R.id.xx_activity_quick_launch_edit_local_game_loading)
    ProgressBar mLocalGameLoading;

    @Bind(R.id.xx_activity_quick_launch_edit_no_data)
    LinearLayout mNoData;


    private Context context;
    private View rootView;

    public XXLaunchEditLocalView(View itemView) {
        super(itemView);

        // The context and root view are kept from the item view; the root is what ButterKnife
        // binds against.
        this.context = itemView.getContext();
        this.rootView = itemView;
        initViews();
    }

    private void initViews(){
        // Binding finds the views inside rootView, so the getters below return non-null views once
        // the constructor has finished.
        ButterKnife.bind(this, rootView);
    }

    public ProgressBar getLocalGameLoadingView(){

        return mLocalGameLoading;
    }

    public LinearLayout getNoDataView(){
        return  mNoData;
    }

    /**
     * The click opens main tab index 1 through ActivityNavigator.
     */
    @OnClick(value = R.id.xx_widget_launch_edit_local_btn_to_game_tab)
    public void onClickBtnGameTab(){

        ActivityNavigator.openMainTab(1);
    }
}
