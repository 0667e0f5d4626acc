/*
 * Maps the rank list's entries to rows in one of two layouts, chosen by listView.layoutType. In
 * layout 0 each entry is one row built by the base holders. In layout 1, row 0 is a RankTop3Holder
 * covering entries 0 to 2, and each later row n shows entry n + 2, so there are two fewer rows
 * than the base count.
 */
package com.alnoVo.module.game.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.common.widget.list.BaseListAdapter;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.xxnews.R;

public class RankListAdapter extends BaseListAdapter {

    final GameRankListView listView;

    public RankListAdapter(GameRankListView gameListView) {
        super(gameListView);
        listView = gameListView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createListHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindListHolder((BaseListHolder) viewHolder, position);
    }

    // The top-3 header replaces the first three entries with one row
    @Override
    public int getItemCount() {
        return listView.layoutType == 1 ? super.getItemCount() - 2 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int roomIndex) {
        // Only row 0 in layout 1 gets view type 101, which createListHolder turns into the top-3
        // header; every other row keeps the base type.
        return (roomIndex != 0 || listView.layoutType != 1) ? super.getItemViewType(roomIndex) : 101;
    }

    @Override
    public BaseListHolder createListHolder(ViewGroup container, int viewType) {
        return viewType == 101 ? new RankTop3Holder(listView, LayoutInflater.from(listView.getContext()).inflate(R.layout.xx_item_header_rank_top3, container, false)) : super.createListHolder(container, viewType);
    }

    @Override
    public void bindListHolder(BaseListHolder viewHolder, int position) {
        if (listView.layoutType != 1) {
            viewHolder.bindData(listView.dataList.get(position), Boolean.valueOf(listView.dataList.size() - 1 != position), Integer.valueOf(position), Integer.valueOf(0));
        } else if (position != 0) {
            // Row 0 covers entries 0-2, so row n shows entry n + 2. For example, with 4 entries,
            // row 1 shows entry 3; the second argument is false there because it is the last
            // entry.
            int realMaxId = position + 2;
            viewHolder.bindData(listView.dataList.get(realMaxId), Boolean.valueOf(listView.dataList.size() - 1 != realMaxId), Integer.valueOf(realMaxId), Integer.valueOf(0));
        } else {
            ((RankTop3Holder) viewHolder).bindData(listView.dataList.subList(0, 3));
        }
    }
}
