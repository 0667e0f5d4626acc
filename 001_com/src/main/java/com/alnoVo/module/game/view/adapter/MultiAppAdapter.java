/*
 * Shows a list of multi-launch targets below a fixed header row at adapter position 0, so the item
 * at list index i appears at position i + 1. setItems swaps the whole list, updateItemStatus
 * applies a launch event to the target with a matching package name, and removeByPackage drops one
 * target. Each of them sends notifications shifted by one to allow for the header. Both holder
 * types receive the adapter itself.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.module.game.launch.MultiLaunchTarget;
import com.alnoVo.module.game.launch.MultiLaunchEvent;
import com.xxnews.R;

import java.util.ArrayList;

// Position 0 holds the top text header; list items start at position 1
public class MultiAppAdapter extends RecyclerView.Adapter {
    long updatedAt;
    private ArrayList<MultiLaunchTarget> items = new ArrayList();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every position after 0 has type 1002; any other type, which in practice is 1001, gets
        // the header holder.
        if (viewType == 1002) {
            return new MultiAppViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xx_holder_multi_app, viewGroup, false));
        }
        return new TipViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xx_holder_multi_app_top_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Subtract one to skip the header; the header holder is given no data here.
        if (viewHolder instanceof MultiAppViewHolder) {
            ((MultiAppViewHolder) viewHolder).bind((MultiLaunchTarget) this.items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still reports one row.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1001 : 1002;
    }

    public void setItems(ArrayList<MultiLaunchTarget> updatedList) {
        // Removal and insertion both count the header. Replacing 3 items with 2 reports positions
        // 0 to 3 removed and 0 to 2 inserted, so the header is rebuilt as well.
        int removedCount = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, removedCount + 1);
        this.items.addAll(updatedList);
        notifyItemRangeInserted(0, updatedList.size() + 1);
    }

    /**
     * Events for packages not in the list are ignored. Event 2003 sets status 1002 with a message,
     * 2008 sets 1001 with a priority, 2010 sets 1002 with progress, and any other event sets 1003.
     */
    public void updateItemStatus(MultiLaunchEvent event) {
        int index = indexOfPackage(event.getPackageName());
        if (index >= 0) {
            MultiLaunchTarget item = (MultiLaunchTarget) this.items.get(index);
            if (item != null) {
                if (event.getEventType() == 2003) {
                    item.setStatus(1002);
                    item.setMessage(event.getMessage());
                } else if (event.getEventType() == 2008) {
                    item.setStatus(1001);
                    item.setPriority(event.getPriority());
                } else if (event.getEventType() == 2010) {
                    item.setStatus(1002).setProgress(event.getProgress());
                } else if (event.getEventType() == 2011) {
                    item.setStatus(1003);
                } else {
                    item.setStatus(1003);
                }
            }
            this.items.set(index, item);
            // The offset is index + 1 because the header sits before the first item.
            notifyItemChanged(index + 1);
        }
    }

    /**
     * Linear search that returns the first index whose game's package name equals the argument, or
     * -1 if none does.
     */
    public int indexOfPackage(String packageName) {
        int i = 0;
        while (i < this.items.size()) {
            if (((MultiLaunchTarget) this.items.get(i)).getGameInfo().getPackageName().equals(packageName)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public void removeByPackage(String packageName) {
        // Only the first target with that package is removed; an unknown package changes nothing.
        int index = indexOfPackage(packageName);
        if (index >= 0) {
            this.items.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    public ArrayList<MultiLaunchTarget> getItems() {
        return this.items;
    }
}
