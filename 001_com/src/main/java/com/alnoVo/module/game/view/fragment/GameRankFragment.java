/*
 * A lazily loaded tab fragment that shows one game ranking. It reads the rank id, name and layout
 * type from its arguments and builds a GameRankListView as its whole view. When the tab first
 * loads, it asks the list for data unless a load has already succeeded, then reports a tab-click
 * event tagged with the rank name.
 */
package com.alnoVo.module.game.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;
import com.alnoVo.module.common.view.lazy.LazyFragment;
import com.garrofen.utils.log.Logger;

public class GameRankFragment extends LazyFragment {

    private GameRankListView listView;
    private int rankId;
    String rankName;
    private int layoutType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("XXGameRankActivity$XXGameRankFragment", "onCreateView");
        Bundle args = getArguments();
        // A missing RANK_ID gives -1, and a missing RANK_LAYOUT_TYPE gives 0, the plain list;
        // layout type 1 makes RankListAdapter add the top-3 header row.
        rankId = args.getInt("RANK_ID", -1);
        rankName = args.getString("RANK_NAME");
        layoutType = args.getInt("RANK_LAYOUT_TYPE", 0);
        listView = new GameRankListView(this, getActivity(), rankId, rankName, layoutType);
        return listView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // dataLoaded turns true in RankLoadCallback after a successful response, so later lazy
        // loads skip the request but still report the event.
        if (!listView.isDataLoaded()) {
            listView.loadData(true);
        }
        DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Rank_Tab_Click", ReportNameKeys.rankNameKey, rankName);
    }
}
