/*
 * Feeds one module's paged game list into the shared list view. Pages are fetched by
 * GameListRequester using the hosting activity's moduleId. A wrapping callback unpacks each
 * ModuleDataListResponse into a plain list and copies its has-more flag into the inherited hasMore
 * field before the base view gets the result. Refresh and load-more are both enabled, and each row
 * is a HolderVerticalGame inflated from that holder's layout.
 */
package com.alnoVo.module.game.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.protocol.ModuleDataListResponse;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.game.data.request.GameListRequester;
import com.alnoVo.module.game.view.holder.HolderVerticalGame;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;

import java.util.ArrayList;

public class GameListView extends XXListBaseView {

    /**
     * The activity supplies the moduleId for every request and the context used to inflate rows.
     */
    final ModuleGameListActivity gameListActivity;

    public GameListView(ModuleGameListActivity activity, Context context) {
        super(context);
        this.gameListActivity = activity;
    }

    @Override
    protected GPListBaseInter getGPListBaseInter() {
        return new GPListBaseInter() {
            @Override
            public boolean requestData(int currentPage, DataCallback dataCallback) {
                // The base view's callback is wrapped so the reply is reshaped before it is
                // forwarded; the requester's boolean result is returned unchanged.
                return GameListRequester.requestGameList(gameListActivity.moduleId, currentPage,
                        new dataCallbackImpl(dataCallback));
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
                return new HolderVerticalGame(LayoutInflater.from(gameListActivity)
                        .inflate(HolderVerticalGame.layoutRes, parent, false));
            }

            private class dataCallbackImpl implements DataCallback {

                DataCallback dataCallback;

                public dataCallbackImpl(DataCallback dataCallback) {
                    this.dataCallback = dataCallback;
                }

                @Override
                public void onSuccess(DataResult dataResult) {
                    ModuleDataListResponse response = (ModuleDataListResponse) dataResult.data;
                    // The response object is replaced by a copy of its entry list, so downstream
                    // code reads a list from data rather than the response.
                    dataResult.data = new ArrayList(response.getDataList());
                    // If reading the flag throws ClassCastException, hasMore keeps its previous
                    // value and the list is still delivered.
                    try {
                        hasMore = response.getHasMore();
                    }catch (ClassCastException ex) {
                        ex.printStackTrace();
                    }
                    dataCallback.onSuccess(dataResult);
                }

                @Override
                public void onFailure(DataResult dataResult) {
                    dataCallback.onFailure(dataResult);
                }
            }

        };
    }
}
