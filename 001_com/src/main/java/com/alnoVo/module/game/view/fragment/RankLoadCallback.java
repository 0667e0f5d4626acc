/*
 * Wraps the list's DataCallback for one rank page request. On success it marks the list loaded,
 * decides whether the top-3 layout can stay, swaps the response for its bare game list and stores
 * the response extra on the list view before passing the result on. Failures are forwarded
 * unchanged.
 */
package com.alnoVo.module.game.view.fragment;

import com.app.protocol.RankListResponse;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;

class RankLoadCallback implements DataCallback {

    final DataCallback callback;
    final int position;
    final RankListProvider provider;

    RankLoadCallback(RankListProvider rankListProvider, int i, DataCallback dri) {
        provider = rankListProvider;
        position = i;
        callback = dri;
    }

    @Override
    public void onSuccess(DataResult result) {
        provider.listView.dataLoaded = true;
        RankListResponse rankListResponse2 = (RankListResponse) result.data;
        // The top-3 header needs at least three entries on the first page
        if (provider.listView.layoutType != 1 || position == 0 && (rankListResponse2 == null || rankListResponse2.getGameList() == null || rankListResponse2.getGameList().size() < 3)) {
            provider.listView.layoutType = 0;
        }
        // With a null response, result.data stays null and responseExtra keeps its previous value.
        if (rankListResponse2 != null) {
            result.data = rankListResponse2.getGameList();
            provider.listView.responseExtra = rankListResponse2.getExtra();
        }
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(DataResult result) {
        callback.onFailure(result);
    }
}
