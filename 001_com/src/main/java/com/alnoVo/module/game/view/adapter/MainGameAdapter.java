/*
 * Feeds a RecyclerView from one mixed list of model objects and picks a holder class for each by
 * the model's runtime type. getItemViewType maps the model class to a code from 1001 to 1011, and
 * onCreateViewHolder inflates the holder for that code. onBindViewHolder then casts the model back
 * according to which holder class it received, so all three methods must keep the same pairing.
 * appendItems and replaceItems change the list and send matching range notifications, and getItems
 * exposes the list itself.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnoVo.module.game.view.holder.HolderBanner;
import com.alnoVo.module.game.view.holder.HolderBanner2;
import com.alnoVo.module.game.view.holder.HolderBase;
import com.alnoVo.module.game.view.holder.HolderEntry;
import com.alnoVo.module.game.view.holder.HolderGameFourPalace;
import com.alnoVo.module.game.view.holder.HolderMessage;
import com.alnoVo.module.game.view.holder.HolderTitle;
import com.alnoVo.module.game.view.holder.HolderVerticalGame;
import com.alnoVo.module.game.view.holder.model.ButtonItem;
import com.alnoVo.module.game.view.holder.model.EntryList;
import com.alnoVo.module.game.view.holder.model.GameItem;
import com.alnoVo.module.game.view.holder.model.GridConfig;
import com.alnoVo.module.game.view.holder.model.HolderItem;
import com.alnoVo.module.game.view.holder.model.PagedList;
import com.alnoVo.module.game.view.holder.model.SelectionState;
import com.alnoVo.module.script.view.holder.HolderGameScriptHorizon;
import com.alnoVo.module.script.view.holder.HolderScriptHorizon;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import com.alnoVo.module.script.view.holder.HolderScriptVerticalWithIcon;
import com.alnoVo.module.script.view.holder.model.ScriptClickInfo;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;
import com.alnoVo.module.script.view.holder.model.ScriptGroup;
import com.alnoVo.module.script.view.holder.model.ScriptPage;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;

public class MainGameAdapter extends RecyclerView.Adapter {
    /**
     * Set each time a 1006 holder is created, so it refers only to the most recently created
     * HolderBanner2.
     */
    private HolderBanner2 bannerHolder;
    private Context context;
    /**
     * Raw list of model objects, each of one of the eleven supported classes, in display order.
     */
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    public MainGameAdapter(Context context, RecyclerView rv) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.recyclerView = rv;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("MainGameAdapter", "ViewType:" + viewType);
        HolderBase holderBase = new HolderBase(new FrameLayout(this.context));
        switch (viewType) {
            case 1001:
                return new HolderTitle(this.inflater.inflate(R.layout.xx_holder_title, parent, false));
            case 1002:
                return new HolderVerticalGame(this.inflater.inflate(HolderVerticalGame.layoutRes, parent, false));
            case 1003:
                return new HolderBanner(this.inflater.inflate(R.layout.xx_holder_game_banner, parent, false));
            case 1004:
                return new HolderGameFourPalace(this.inflater.inflate(R.layout.xx_holder_game_four_palace, parent, false));
            case 1005:
                return new HolderEntry(this.inflater.inflate(HolderEntry.layoutId, parent, false));
            case 1006:
                this.bannerHolder = new HolderBanner2(this.inflater.inflate(HolderBanner2.layoutRes, parent, false));
                return this.bannerHolder;
            case 1007:
                return new HolderMessage(this.inflater.inflate(HolderMessage.layoutRes, parent, false));
            case 1008:
                return new HolderScriptVertical(this.inflater.inflate(HolderScriptVertical.layoutResId, parent, false));
            case 1009:
                return new HolderScriptVerticalWithIcon(this.inflater.inflate(HolderScriptVerticalWithIcon.layoutId, parent, false));
            case 1010:
                return new HolderScriptHorizon(this.inflater.inflate(HolderScriptHorizon.layoutRes, parent, false));
            case 1011:
                return new HolderGameScriptHorizon(this.inflater.inflate(HolderGameScriptHorizon.layoutRes, parent, false));
            default:
                return holderBase;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderTitle) {
            ((HolderTitle) holder).setTitle((ButtonItem) this.items.get(position));
        } else if (holder instanceof HolderEntry) {
            ((HolderEntry) holder).bindData((EntryList) this.items.get(position));
        } else if (holder instanceof HolderVerticalGame) {
            ((HolderVerticalGame) holder).bindGame((GameItem) this.items.get(position));
        } else if (holder instanceof HolderBanner) {
            ((HolderBanner) holder).bindData((HolderItem) this.items.get(position));
        } else if (holder instanceof HolderGameFourPalace) {
            ((HolderGameFourPalace) holder).bindData((GridConfig) this.items.get(position));
        } else if (holder instanceof HolderMessage) {
            ((HolderMessage) holder).setMessage((SelectionState) this.items.get(position));
        } else if (holder instanceof HolderBanner2) {
            ((HolderBanner2) holder).bindBanner((PagedList) this.items.get(position));
        } else if (holder instanceof HolderScriptVertical) {
            ((HolderScriptVertical) holder).bindScript((ScriptDetailInfo) this.items.get(position));
        } else if (holder instanceof HolderScriptHorizon) {
            ((HolderScriptHorizon) holder).bindData((ScriptPage) this.items.get(position));
        } else if (holder instanceof HolderScriptVerticalWithIcon) {
            ((HolderScriptVerticalWithIcon) holder).bindItem((ScriptClickInfo) this.items.get(position));
        } else if (holder instanceof HolderGameScriptHorizon) {
            ((HolderGameScriptHorizon) holder).bindData((ScriptGroup) this.items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof ButtonItem) {
            return 1001;
        }
        if (this.items.get(position) instanceof EntryList) {
            return 1005;
        }
        if (this.items.get(position) instanceof GameItem) {
            return 1002;
        }
        if (this.items.get(position) instanceof HolderItem) {
            return 1003;
        }
        if (this.items.get(position) instanceof GridConfig) {
            return 1004;
        }
        if (this.items.get(position) instanceof SelectionState) {
            return 1007;
        }
        if (this.items.get(position) instanceof PagedList) {
            return 1006;
        }
        if (this.items.get(position) instanceof ScriptDetailInfo) {
            return 1008;
        }
        if (this.items.get(position) instanceof ScriptClickInfo) {
            return 1009;
        }
        if (this.items.get(position) instanceof ScriptPage) {
            return 1010;
        }
        if (this.items.get(position) instanceof ScriptGroup) {
            return 1011;
        }
        // A null entry fails every check above and then throws a NullPointerException at getClass.
        Logger.log("MainGameAdapter", "getItemViewType not support data:" + this.items.get(position).getClass().getName());
        // Code 0 makes onCreateViewHolder fall through to its default HolderBase.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void appendItems(ArrayList newItems) {
        // The size is read before adding: with 5 items and 3 new ones, positions 5 to 7 are
        // reported as inserted.
        int orgSize = this.items.size();
        this.items.addAll(newItems);
        notifyItemRangeInserted(orgSize, newItems.size());
    }

    public void replaceItems(ArrayList newItems) {
        // Removal is notified only for a non-empty list. Replacing 4 items with 2 reports
        // positions 0 to 3 removed, then positions 0 to 1 inserted.
        if (this.items.size() != 0) {
            int orgSize = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, orgSize);
        }
        this.items.addAll(newItems);
        notifyItemRangeInserted(0, newItems.size());
    }

    public ArrayList getItems() {
        // Returns the live list; changes made through it send no notification to the RecyclerView.
        return this.items;
    }
}
