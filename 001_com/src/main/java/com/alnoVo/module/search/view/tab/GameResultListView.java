/*
 * Shows one paged, vertical list of games for a search key and rank type. The list base asks this
 * GPListBaseInter for row holders and for each page. requestData sends the search through
 * SearchRequests and unwraps the RankListResponse into the plain game list the rows bind to. It
 * also clears the inherited hasMore flag when a page comes back short.
 */
package com.alnoVo.module.search.view.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.protocol.GameRankType;
import com.app.protocol.RankListResponse;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.common.view.VerticalGameHolder;
import com.alnoVo.module.search.request.SearchRequests;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * Paged games found for a key (REQUEST_XXDATA_LIST with a search rank type, 15 a page). A page
 * shorter than 15 is the last.
 */
class GameResultListView extends XXListBaseView
{
    private static final int PAGE_SIZE = 15;

    private final GameRankType rankType;
    private final String searchKey;

    GameResultListView(Context context, GameRankType rankType, String searchKey, int noDataWording)
    {
        super(context);
        this.rankType = rankType;
        this.searchKey = searchKey;
        setNoDataWording(noDataWording);
    }

    @Override
    protected GPListBaseInter getGPListBaseInter()
    {
        return new GPListBaseInter()
        {
            @Override
            public BaseListHolder createHolder(ViewGroup parent, int viewType)
            {
                // Every row, whatever its view type, is a VerticalGameHolder on the shared
                // vertical-game layout.
                return new VerticalGameHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.xx_common_view_holder_vertical_game, parent, false));
            }

            @Override
            public boolean requestData(int pageIndex, final DataCallback callback)
            {
                return SearchRequests.requestSearch(rankType, pageIndex, searchKey, new DataCallback()
                {
                    @Override
                    public void onSuccess(DataResult result)
                    {
                        // A reply of any other type is handed on as a failure rather than bound as
                        // rows.
                        if (!(result.data instanceof RankListResponse))
                        {
                            callback.onFailure(result);
                            return;
                        }
                        RankListResponse response = (RankListResponse) result.data;
                        // The same result object is reused with its data swapped for a list of the
                        // games, and that is what the caller's callback receives.
                        result.data = new ArrayList(response.getGameList());
                        // A full page of 15 keeps paging, so with 30 matches the third page
                        // returns 0 games and only then ends the list.
                        if (response.getGameCount() < PAGE_SIZE) hasMore = false;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(DataResult result)
                    {
                        callback.onFailure(result);
                    }
                });
            }

            @Override
            public boolean isLoadMoreEnabled()
            {
                return true;
            }
        };
    }
}
