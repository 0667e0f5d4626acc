/*
 * Supplies the list base with row holders and paged rank data. Each holder is a VerticalGameHolder
 * with rank numbers shown and with the rank click and install listeners attached. Requests go
 * through GameRankRequester. Load-more is on and the separate header is off, since the top-3 row
 * comes from the adapter.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.module.common.view.VerticalGameHolder;
import com.alnoVo.module.game.data.request.GameRankRequester;
import com.alnoVo.net.request.DataCallback;
import com.xxnews.R;

class RankListProvider implements GPListBaseInter {

    final GameRankListView listView;

    RankListProvider(GameRankListView vg) {
        listView = vg;
    }

    @Override
    public BaseListHolder createHolder(ViewGroup parent, int viewType) {
        VerticalGameHolder vh = new VerticalGameHolder(LayoutInflater.from(listView.getContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false));
        vh.setShowRank(true);
        vh.setOnItemClickListener(new RankItemClickListener(this));
        vh.setOnItemActionListener(new RankItemInstallListener(this));
        return vh;
    }

    @Override
    public boolean requestData(int page, DataCallback dr) {
        // Pages of 15 entries: page p starts at entry 15 * p. RankLoadCallback unwraps the response
        // before the list's callback sees it.
        int offset = page * 15;
        // For example, page 2 asks for 15 entries from offset 30. The offset also goes to
        // RankLoadCallback, which treats offset 0 as the first page, and the requester's boolean
        // result is returned unchanged.
        return GameRankRequester.requestRankList(listView.rankId, 15, offset, new RankLoadCallback(this, offset, dr));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
