/*
 * Gives XXListBaseView a GPListBaseInter that pages one rank list. Each page index is turned into
 * a start offset. The rank reply is replaced by its plain game list before it reaches the base
 * list, and hasMore is updated from the reply. Refresh and load-more are both on, and every row is
 * a HolderVerticalGame.
 */
package com.alnoVo.module.game.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.game.data.request.GameRankRequester;
import com.alnoVo.module.game.view.holder.HolderVerticalGame;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.app.protocol.GameRankType;
import com.app.protocol.RankListResponse;

import java.util.ArrayList;

/**
 * A paged list of the games of one data list (REQUEST_XXDATA_LIST with a rank type and a category
 * id), PAGE_SIZE games a page, with refresh and load-more.
 */
public class DataListView extends XXListBaseView {
    public static final int PAGE_SIZE = 15;

    /**
     * Rank type and category id are fixed at construction and sent with every page request.
     */
    final GameRankType type;
    final int categoryId;

    public DataListView(Context context, GameRankType type, int categoryId) {
        super(context);
        this.type = type;
        this.categoryId = categoryId;
    }

    @Override
    protected GPListBaseInter getGPListBaseInter() {
        return new GPListBaseInter() {
            @Override
            public boolean requestData(int pageIndex, final DataCallback callback) {
                // Page index to item offset: page 0 starts at 0 and page 2 starts at 30.
                final int start = pageIndex * PAGE_SIZE;
                // The requester's sent flag is returned as it is.
                return GameRankRequester.requestDataList(type, categoryId, PAGE_SIZE, start, new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        RankListResponse response = (RankListResponse) result.data;
                        // The base list receives an ArrayList of the reply's games, not the
                        // RankListResponse itself.
                        result.data = new ArrayList(response.getGameList());
                        // More pages exist only when the server's next index moved past this
                        // page's start and this page held games. Start 30 with nextIndex 45 and 15
                        // games gives true; nextIndex 30, or no games, gives false.
                        hasMore = response.getNextIndex() > start && response.getGameCount() > 0;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        callback.onFailure(result);
                    }
                });
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public boolean isRefreshEnabled() {
                return true;
            }

            @Override
            public BaseListHolder createHolder(ViewGroup parent, int viewType) {
                return new HolderVerticalGame(LayoutInflater.from(parent.getContext())
                        .inflate(HolderVerticalGame.layoutRes, parent, false));
            }
        };
    }
}
