/*
 * Delegates both holder creation and the view-type decision to the list view's GPListBaseInter and
 * binds straight from the view's shared dataList, so the header and footer are ordinary items of
 * that list at its first and last positions.
 */
package com.alnoVo.common.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter over the dataList of an XXListBaseView; rows come from its GPListBaseInter.
 */
public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final XXListBaseView listView;

    public BaseListAdapter(XXListBaseView listView) {
        this.listView = listView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders must be BaseListHolders, as createHolder returns; any other type fails this
        // cast.
        bindListHolder((BaseListHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return listView.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        GPListBaseInter inter = listView.getInter();
        if (position == 0 && inter.hasHeader()) {
            return GPListBaseInter.VIEW_TYPE_HEADER;
        }
        // With a single item and both header and footer enabled, position 0 is reported as the
        // header.
        if (position == getItemCount() - 1 && inter.hasFooter()) {
            return GPListBaseInter.VIEW_TYPE_FOOTER;
        }
        return GPListBaseInter.VIEW_TYPE_ITEM;
    }

    public BaseListHolder createListHolder(ViewGroup parent, int viewType) {
        return listView.getInter().createHolder(parent, viewType);
    }

    public void bindListHolder(BaseListHolder holder, int position) {
        // The second argument is false only for the last row, e.g. for row 4 of 5 items.
        holder.bindData(listView.dataList.get(position), Boolean.valueOf(listView.dataList.size() - 1 != position),
                Integer.valueOf(position), Integer.valueOf(getItemViewType(position)));
    }
}
