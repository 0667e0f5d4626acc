/*
 * A list view for one ranking that plugs rank-specific parts into XXListBaseView: RankListAdapter
 * for rows, RankListProvider for holders and paged requests, and a no-data message.
 * Pull-to-refresh is turned off. Its fragment, rankId and layoutType are read by those helpers,
 * and RankLoadCallback writes dataLoaded and may lower layoutType.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;

import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.xxnews.R;

public class GameRankListView extends XXListBaseView {

    final GameRankFragment fragment;
    int rankId;
    private String rankName;
    /**
     * 0 is the plain list and 1 adds the top-3 header; RankLoadCallback can set it back to 0.
     */
    int layoutType;
    /**
     * Set to true by RankLoadCallback on each success and read by GameRankFragment to decide
     * whether to load; nothing shown sets it back to false.
     */
    volatile boolean dataLoaded;

    public GameRankListView(GameRankFragment onScrollListener, Context context, int attrs, String defStyle, int resId) {
        super(context);
        fragment = onScrollListener;
        rankId = attrs;
        rankName = defStyle;
        layoutType = resId;
    }

    @Override
    protected void initAdapter() {
        adapter = new RankListAdapter(this);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setNoDataWording(R.string.xx_game_rank_no_data_tips);
    }

    @Override
    protected GPListBaseInter getGPListBaseInter() {
        return new RankListProvider(this);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }
}
