/*
 * Lists find-tab entries in a four-column grid on top of XXListBaseView, which calls back into the
 * GPListBaseInter built here to create holders and fetch data. Each fetch goes through
 * FindTabRequest. The reply's EntryList is replaced by a plain list of its entries before the
 * result reaches the base view's callback.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.EntryList;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.game.view.adapter.MainFindEntryHolder;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.request.FindTabRequest;
import com.xxnews.R;

import java.util.ArrayList;

public class MainFindListView extends XXListBaseView {

    final MainFindFragment fragment;

    public MainFindListView(MainFindFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void setupLayoutManager() {
        super.setupLayoutManager();
        // Set after the base setup so the 4-span grid replaces any layout manager the base
        // installed.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected GPListBaseInter getGPListBaseInter() {
        return new GPListBaseInter() {
            @Override
            public BaseListHolder createHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.xx_item_main_find_fragment_entry, parent, false);
                MainFindEntryHolder holder = new MainFindEntryHolder(itemView);
                return holder;
            }

            // No header or footer rows, so every position is an entry.
            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public boolean requestData(int pageIndex, final DataCallback callback) {
                return FindTabRequest.requestFindTab(new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        // A null reply is passed on as null data; otherwise the entries are copied
                        // into a new ArrayList.
                        EntryList list = (EntryList) result.data;
                        // The grid gets the entries (EntryInfo) of the reply.
                        result.data = list == null ? null : new ArrayList(list.getEntryList());
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        // Failures go to the base callback unchanged.
                        callback.onFailure(result);
                    }
                });
            }
        };
    }
}
