/*
 * Adapter for the quick launch edit screen. It shows one sort header row, an optional local header
 * row, then one row per local game. Game positions are always offset by getHeaderCount, which is 1
 * or 2 depending on whether a local view is set. installedNames, rebuilt after each change to
 * items, counts a leading block of cached, unselected games. addGame uses it to keep store order
 * inside that block and name order after it.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.game.view.widget.XXLaunchEditLocalView;
import com.alnoVo.module.game.view.widget.XXLaunchEditSortView;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.util.ArrayList;

public class QuickLaunchEditAdapter extends RecyclerView.Adapter {
    /**
     * Read by each LocalGameViewHolder at click time.
     */
    OnLocalGameClickListener listener;
    private ArrayList<AppInfo> items = new ArrayList<>();
    private XXLaunchEditSortView sortView;
    private XXLaunchEditLocalView localView;
    private ArrayList<String> installedNames = new ArrayList<>();
    /**
     * gameCache answers lookups and unselects games; gameStore only supplies the full game order
     * for addGame.
     */
    GameInfoManager gameCache = new GameInfoManager(AppContext.getInstance());
    private GameInfoManager gameStore = new GameInfoManager(AppContext.getInstance());

    /**
     * Collects the package name of each cached, unselected item. findInsertPosition treats this
     * many items as a leading block.
     */
    private void updateInstalledNames() {
        installedNames.clear();
        for(int i =0;i<items.size();i++){
            UserGame info = gameCache.getGameInfo(items.get(i).getPackageName());
            if(info != null && !info.isSelected()){
                installedNames.add(info.getPackageName());
            }
        }
    }

    /**
     * Copies the list and rebuilds installedNames but notifies nothing; the caller must refresh
     * the view.
     */
    public void setItems(ArrayList<AppInfo> items) {
        this.items = new ArrayList<>(items);
        updateInstalledNames();
    }

    public void replaceItems(ArrayList<AppInfo> items) {
        int oldSize = this.items.size();
        this.items.clear();
        // Both notifications are offset by the header rows, so removals and inserts land on game
        // rows only.
        notifyItemRangeRemoved(getHeaderCount(), oldSize);
        this.items = new ArrayList<AppInfo>(items);
        notifyItemRangeInserted(getHeaderCount(), this.items.size());
        updateInstalledNames();
    }

    /**
     * Does nothing when the game has no cached UserGame. An unselected game goes after the games
     * that come before it in gameStore order and are in installedNames. Example: store A,B,C with
     * A and C installed; adding C gives position 1. A selected game is unselected and placed by
     * name. If no position is found, it goes to 0.
     */
    public void addGame(AppInfo item) {
        UserGame info = gameCache.getGameInfo(item.getPackageName());
        if(info != null){
            int pos = -1;
            if(!info.isSelected()){
                // Walks gameStore order; p counts earlier games found in installedNames, so the
                // new game lands right after them.
                ArrayList<UserGame>all = new ArrayList<>(gameStore.getAllGames());
                int p = 0;
                for(int i =0;i<all.size();i++){
                    if(all.get(i).getPackageName().equals(item.getPackageName())){
                        if(p < 0){
                            p = 0;
                        }
                        pos = p;
                        break;
                    }
                    if(installedNames.contains(all.get(i).getPackageName())){
                        p++;
                    }
                }
            } else {
                // Unselected before the search, but installedNames is only rebuilt after the
                // insert, so findInsertPosition still starts past the old block.
                gameCache.unselectGame(item.getPackageName());
                int res = findInsertPosition(item);
                pos = res;
            }
            if(pos < 0){
                pos = 0;
            }
            items.add(pos, item);
            // Adapter position is the list index plus the header rows.
            notifyItemInserted(getHeaderCount() + pos);

            updateInstalledNames();
        }

    }

    /**
     * Scans from the end of the installedNames block and returns the first item the new one does
     * not compare greater than, by compareByName. Example: block size 2, items [X, Y, Apple,
     * Cherry]; inserting Banana passes index 2 and returns 3. If it is greater than all, it goes
     * to the end.
     */
    private int findInsertPosition(AppInfo info){
        for(int i=installedNames.size();i<items.size(); i++ ){
            if(info.compareByName(items.get(i)) > 0 ){
                continue;
            } else {
                return i;
            }
        }

        return items.size();
    }

    public void removeGame(AppInfo item) {
        // The index must be read before removal so the notification names the row that went.
        int pos = items.indexOf(item);
        items.remove(item);
        notifyItemRemoved(pos + getHeaderCount());

        updateInstalledNames();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1001: sort header, 1002: local header, 1003: local game item
        switch (viewType) {
        // The header holders are the single sortView and localView instances, returned as they are
        // rather than built per call.
        case 1001:
            return sortView;
        case 1002:
            return localView;
        case 1003:
            return new LocalGameViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.xx_item_quick_launch_edit_local_game, parent, false));
        }
        // Any other view type yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Converts the adapter position back to a list index by dropping the header rows.
        if (viewHolder instanceof LocalGameViewHolder) {
            ((LocalGameViewHolder) viewHolder).bind(items.get(position - getHeaderCount()), position - getHeaderCount());
        } else if (viewHolder instanceof XXLaunchEditSortView) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the sort header, even before setSortView has been called.
        if (position == 0) {
            return 1001;
        } else if (null != localView && position == 1) {
            return 1002;
        } else {
            return 1003;
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount();
    }

    private int getHeaderCount() {
        if (null == localView) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Loads the top games before redrawing row 0 so the header shows them.
     */
    public void setSortView(XXLaunchEditSortView sortView) {
        this.sortView = sortView;
        this.sortView.loadTopGames();
        notifyItemChanged(0);
    }

    /**
     * Row 1 appears or disappears with the local view, which shifts every game row by one.
     */
    public void setLocalView(XXLaunchEditLocalView localView) {
        if (this.localView == localView) {
            // already the header: no row comes or goes
            return;
        }
        this.localView = localView;
        if (null == this.localView) {
            notifyItemRemoved(1);
        } else {
            notifyItemInserted(1);
        }
    }

    /**
     * The sort view's games were (re)loaded: its header row is redrawn.
     */
    public void updateSortGameData(XXLaunchEditSortView sortView) {
        this.sortView = sortView;
        notifyItemChanged(0);
    }

    public XXLaunchEditLocalView getLocalView() {
        return localView;
    }

    /**
     * Only the first item with that package is removed.
     */
    public void removeGameByPackage(String packageName) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            AppInfo val = items.get(i);
            if (val.getPackageName() != null && val.getPackageName().equals(packageName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            removeGame(items.get(index));
        }
    }

    public QuickLaunchEditAdapter setListener(OnLocalGameClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AppInfo> getItems() {
        return items;
    }
}
