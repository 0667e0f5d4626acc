/*
 * Holds the top quick-launch grid, padded to eight slots with placeholder games. Real games
 * replace the first placeholder, and a removed game's slot closes up with a fresh placeholder
 * appended at the end, so the slot count stays the same. onRangeChanged reorders slots for drag
 * moves and reports the first move once per adapter. getGameCount and getGames read only the real
 * games.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.Model.UserGame;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * Grid of up to 8 slots. Empty slots are placeholder UserGame objects with isEnabled() true, and
 * real games have isEnabled() false. games are matched by package name.
 */
public class QuickLaunchTopAdapter extends RecyclerView.Adapter implements ItemRangeListener {
    private ArrayList<UserGame> items = new ArrayList<>();
    /**
     * Makes onRangeChanged report its event only on the first move of this adapter.
     */
    private boolean firstMove = true;

    QuickLaunchListener listener;

    public void setItems(ArrayList<UserGame> items) {
        this.items = new ArrayList<>(items);
        //设置占位符,避免放不满
        if(items.size() < 8){
            for (int i = 0; i < 8; i++) {
                this.items.add(new UserGame().setEnabled(true));
                if(this.items.size() == 8){
                    break;
                }
            }
        }
        notifyItemRangeInserted(0, this.items.size());
    }

    /**
     * 替换占位符
     */
    public void replacePlaceholder(UserGame item) {
        // Fills the first placeholder; with no placeholder left the item is not added.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEnabled()) {
                items.remove(i);
                notifyItemRemoved(i);
                items.add(i, item);
                notifyItemInserted(i);
                break;
            }
        }
    }

    public void removeGame(UserGame item) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPackageName() != null && items.get(i).getPackageName().equals(item.getPackageName())) {
                pos = i;
                Logger.debug("QuickLaunchEditTopAdapt", "removeData:" + pos + ", " + item.getPackageName());
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        // Later games shift up one slot, and the placeholder goes at the end so the grid stays
        // full.
        items.remove(pos);
        notifyItemRemoved(pos);
        items.add(new UserGame().setEnabled(true));
        int index = items.size() - 1;
        notifyItemInserted(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickLaunchHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.xx_item_quick_launch_edit_top_game, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof QuickLaunchHolder) {
            ((QuickLaunchHolder) viewHolder).bindItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onRangeChanged(int fromPosition, int toPosition) {
        Logger.debug("QuickLaunchEditTopAdapt", "onItemMove:" + fromPosition + ",  " + toPosition);
        // Move by remove then insert: the slots between the two positions shift by one toward
        // fromPosition.
        UserGame item = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);


        for (int i = 0; i < items.size(); i++) {
            Logger.debug("QuickLaunchEditTopAdapt", "AfterGame:" + items.get(i).getPackageName());
        }

        if(firstMove){
            firstMove = false;
            DataReporter.getInstance().reportEvent("XXDREID_Launch_Edit_More");
        }

    }

    /**
     * Same slot handling as removeGame, keyed by a package name.
     */
    public void removeGameByPackage(String packageName) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            UserGame info = items.get(i);
            if (info.getPackageName() != null && info.getPackageName().equals(packageName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);

            items.add(new UserGame().setEnabled(true));
            notifyItemInserted(items.size() - 1);
        }
    }

    public int getGameCount() {
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            // Placeholders have isEnabled() true and are left out of the count.
            if (items.get(i) != null && !items.get(i).isEnabled()) {
                c++;
            }
        }
        return c;
    }

    /**
     * 返回去除占位的
     */
    public ArrayList<UserGame> getGames() {
        // Works on a copy, so the adapter's slots are untouched; the result keeps the real games
        // in slot order.
        ArrayList<UserGame> tmp = new ArrayList<>(items);
        ArrayList<UserGame> tmp2 = new ArrayList<>();
        for(int i =0;i<tmp.size();i++){
            if(tmp.get(i).isEnabled()){
                tmp2.add(tmp.get(i));
            }
        }

        for(int i=0;i<tmp2.size();i++){
            tmp.remove(tmp2.get(i));
        }

        return tmp;
    }

    public QuickLaunchTopAdapter setListener(QuickLaunchListener listener) {
        this.listener = listener;
        return this;
    }

}
