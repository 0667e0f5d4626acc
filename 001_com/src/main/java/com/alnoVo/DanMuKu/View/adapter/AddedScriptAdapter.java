/*
 * Builds the rows of a list of ListItem entries, each of which is a flagged entry, an entry with a
 * game state (ProgressInfo), or an entry with a ScriptItem. getView inflates a row or reuses one
 * through AddedScriptViewHolder, then binds it in one of three ways. Flagged rows get a fixed name
 * and a run button wired to ScriptRunClickListener. Other rows go through bindScriptInfo or
 * bindPluginInfo, then show install or run depending on GameInstallChecker, plus an update tag
 * when DanMuKuDataManager holds a newer version. Those rows' buttons carry the ListItem as their
 * tag and report to the caller's listener. setData and addData only change the list, while
 * syncInstalled also calls refresh.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuDataManager;
import com.alnoVo.DanMuKu.Tool.SpeedTestManager;
import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.dao.GameInstallChecker;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [已添加脚本]的列表适配器
 */
public class AddedScriptAdapter extends BaseListAdapter {

    /**
     * Used to inflate rows and read resources, and also read directly by ScriptRunClickListener.
     */
    Context context;

    /**
     * Raw list whose elements getView, getScript and syncInstalled cast to ListItem; it is created
     * in the constructor, and setData and addData recreate it if it is ever null.
     */
    private ArrayList scripts;

    /**
     * One caller-supplied listener shared by the run and install buttons of every non-flagged row;
     * it tells rows apart through the ListItem set as each button's tag.
     */
    private View.OnClickListener clickListener;

    public AddedScriptAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.scripts = new ArrayList();
        // Assigns the field declared further down, which getView uses for installed-state lookups.
        iconCache = new GameInstallChecker(context);
    }

    @Override
    public int getCount() {
        return scripts.size();
    }

    @Override
    public Object getItem(int position) {
        return getScript(position);
    }

    public ListItem getScript(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; it does not return
        // null.
        return (ListItem) scripts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list is replaced or
        // appended to.
        return position;
    }

    /**
     * Looks up ProgressInfo by source id; a null result makes a game-state row show the install
     * button instead of run.
     */
    private GameInstallChecker iconCache;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddedScriptViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.floatview_item_my_script, null);
            holder = new AddedScriptViewHolder();
            holder.fullItem = convertView.findViewById(R.id.layout_full_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_script_name);
            holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
            holder.developerView = (TextView) convertView.findViewById(R.id.tv_developer);
            holder.runButton = convertView.findViewById(R.id.btn_run);
            holder.installButton = convertView.findViewById(R.id.btn_install);
            holder.buttonLayout = convertView.findViewById(R.id.layout_btn);
            holder.freeTag = convertView.findViewById(R.id.iv_free);
            holder.trialTag = convertView.findViewById(R.id.iv_trial);
            holder.chargeTag = convertView.findViewById(R.id.iv_charge);
            holder.pluginTag = (TextView) convertView.findViewById(R.id.tv_tag_plugin);
            holder.multiAppTag = convertView.findViewById(R.id.xx_mine_plugin_item_multi_app_tag);
            holder.pluginIntoLayout = convertView.findViewById(R.id.xx_mine_plugin_into_layout);
            holder.updateTag = convertView.findViewById(R.id.xx_floatview_item_my_script_update);
            convertView.setTag(holder);
        } else {
            holder = (AddedScriptViewHolder) convertView.getTag();
        }

        // Stays null for flagged rows and for rows without a game state, which also keeps the
        // update check at the end from running.
        ProgressInfo gi = null;

        ListItem item = (ListItem) scripts.get(position);

        // These visibilities are reset on every bind because a recycled row may still have them
        // GONE from a previous item.
        holder.pluginIntoLayout.setVisibility(View.VISIBLE);
        holder.fullItem.setVisibility(View.VISIBLE);
        if (item.isFlagged()) {
            holder.multiAppTag.setVisibility(View.VISIBLE);
            holder.nameView.setText("示例工具");
            holder.pluginIntoLayout.setVisibility(View.GONE);
            holder.trialTag.setVisibility(View.GONE);
            holder.chargeTag.setVisibility(View.GONE);
            holder.freeTag.setVisibility(View.GONE);
            holder.pluginTag.setVisibility(View.VISIBLE);
            holder.updateTag.setVisibility(View.GONE);
            holder.runButton.setVisibility(View.VISIBLE);
            holder.installButton.setVisibility(View.GONE);
            // Flagged rows get their own listener and ignore clickListener; the click goes to
            // ScriptRunClickListener instead.
            holder.runButton.setOnClickListener(new ScriptRunClickListener(this));
        } else {
            // Rows whose source id is 901 are hidden completely while SpeedTestManager reports
            // itself available; otherwise the reset to VISIBLE above keeps them shown.
            if(null != item.getGameState() && item.getGameState().getSource().getId() == 901) {
                if(SpeedTestManager.getInstance().isAvailable())
                    holder.fullItem.setVisibility(View.GONE);
            }

            holder.multiAppTag.setVisibility(View.GONE);
            // A game state selects the ProgressInfo binder; otherwise the row is bound from its
            // ScriptItem.
            if (item.hasGameState())
                bindScriptInfo(holder, item.getGameState());
            else
                bindPluginInfo(holder, item.getScriptItem());

            holder.buttonLayout.setVisibility(View.VISIBLE);
            // The row itself does not take clicks; only the run and install buttons react.
            convertView.setClickable(false);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            // Both buttons are hidden first so that exactly one is re-shown below, whatever the
            // recycled row showed before.
            holder.runButton.setVisibility(View.GONE);
            holder.installButton.setVisibility(View.GONE);

            // The null checks guard the chained getters, so gi stays null if any link in the chain
            // is missing.
            if (item.hasGameState() && item.getGameState() != null && item.getGameState().getSource() != null)
                gi = iconCache.getProgressInfo(item.getGameState().getSource().getId());
            // Install appears only for game-state rows with no ProgressInfo from iconCache; rows
            // without a game state always get run.
            if (item.hasGameState() && null == gi) {
                holder.installButton.setVisibility(View.VISIBLE);
            } else
                holder.runButton.setVisibility(View.VISIBLE);
            // Both buttons carry the item so the shared clickListener can tell which row was
            // tapped.
            holder.runButton.setTag(item);
            holder.installButton.setTag(item);

            holder.runButton.setOnClickListener(clickListener);
            holder.installButton.setOnClickListener(clickListener);
            // Hidden by default each bind, then shown only when the version check below finds a
            // newer card.
            holder.updateTag.setVisibility(View.GONE);

            if (null != gi && null != gi.getSource()) {
                ProgressInfo pi = DanMuKuDataManager.getInstance().getCardById(gi.getSource().getId());
                if (pi != null && pi.getSource() != null) {
                    // Compares the installed version with the card version from
                    // DanMuKuDataManager; the tag shows only when VersionUtils.compare returns a
                    // value below zero.
                    if (VersionUtils.compare(gi.getSource().getVersion(), pi.getSource().getVersion()) < 0)
                        holder.updateTag.setVisibility(View.VISIBLE);
                }
            }

            // post defers the width limits to a later UI-thread message, when the update tag's
            // visibility is settled and its measured width can be read.
            holder.developerView.post(new ScriptNameWidthTask(this, holder));
        }

        return convertView;
    }

    /**
     * Binds a ProgressInfo row. Price type 1 shows the free tag; any other type shows trial when
     * the trial count is above zero, else charge. Exactly one of the three price tags ends up
     * visible.
     */
    private void bindScriptInfo(AddedScriptViewHolder holder, ProgressInfo item) {
        PluginInfo info = item.getSource();
        // Only this binder sets the row background; bindPluginInfo leaves whatever background the
        // row already had.
        holder.fullItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_floatview_script_listitem));
        String tagText = getTagLabel(info.getTagType());
        if (!StringUtils3.isEmpty(tagText)) {
            holder.pluginTag.setVisibility(View.VISIBLE);
            holder.pluginTag.setText("(" + tagText + ")");
        } else {
            holder.pluginTag.setVisibility(View.GONE);
        }
        holder.freeTag.setVisibility(View.GONE);
        holder.trialTag.setVisibility(View.GONE);
        holder.chargeTag.setVisibility(View.GONE);

        if (info.getPriceType() == 1) {
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            if (info.getTrialCount() > 0) {
                holder.trialTag.setVisibility(View.VISIBLE);
            } else {
                holder.chargeTag.setVisibility(View.VISIBLE);
            }
        }
        holder.nameView.setText(info.getName());
        // An empty developer name or version is replaced with the unknown string, so "V" is never
        // shown alone.
        holder.developerView.setText("开发者：" + (info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName()));
        holder.versionView.setText("V" + (info.getVersion().isEmpty() ? context.getString(R.string.unknow) : info.getVersion()));
    }

    /**
     * Same binding as bindScriptInfo but for a ScriptInfo. Here a trial time above zero also
     * counts as a trial, so price type 2 with count 0 and time 30 shows the trial tag.
     */
    private void bindPluginInfo(AddedScriptViewHolder holder, ScriptItem item) {
        ScriptInfo info = item.getInfo();
        String tagText = getTagLabel(info.getTagType());
        if (!StringUtils3.isEmpty(tagText)) {
            holder.pluginTag.setVisibility(View.VISIBLE);
            holder.pluginTag.setText("(" + tagText + ")");
        } else {
            holder.pluginTag.setVisibility(View.GONE);
        }
        holder.freeTag.setVisibility(View.GONE);
        holder.trialTag.setVisibility(View.GONE);
        holder.chargeTag.setVisibility(View.GONE);

        if (info.getPriceType() == 1) {
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            if (info.getTrialCount() > 0 || info.getTrialTime() > 0) {
                holder.trialTag.setVisibility(View.VISIBLE);
            } else {
                holder.chargeTag.setVisibility(View.VISIBLE);
            }
        }
        holder.nameView.setText(info.getName());
        holder.developerView.setText("开发者：" + (info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName()));
        holder.versionView.setText("V" + (info.getVersion().isEmpty() ? context.getString(R.string.unknow) : info.getVersion()));
    }

    /**
     * Maps tag types 1, 2 and 3 to labels; any other value returns the empty string, which makes
     * both binders hide pluginTag.
     */
    private String getTagLabel(int tags) {
        String tag = "";
        switch (tags) {
            case 1:
                tag = "高级";
                break;
            case 2:
                tag = "全新";
                break;
            case 3:
                tag = "精品";
                break;
        }
        return tag;
    }

    /**
     * For each script-only item, copies the backup from every entry in list whose backup id equals
     * the item's info id; with duplicate ids the last match wins. list must hold ScriptItem
     * entries with a non-null backup. This is the only data method here that calls refresh.
     */
    public void syncInstalled(List list) {
        for (ListItem item : (ArrayList<ListItem>) scripts) {
            if (!item.hasGameState()) {
                for (ScriptItem info : (List<ScriptItem>) list)
                    if (item.getScriptItem().getInfo().getId() == info.getBackup().getId()) {
                        item.getScriptItem().setBackup(info.getBackup());
                    }
            }
        }
        refresh();
    }

    /**
     * Replaces the contents in place, so getScripts callers keep the same list object; it does not
     * notify the view.
     */
    @Override
    public void setData(List list, Object... args) {
        if (scripts == null)
            scripts = new ArrayList();
        scripts.clear();
        scripts.addAll(list);
        Logger.debug("AddedScriptFragmentAdapter", "mAddedScriptList size is : " + scripts.size());
    }

    /**
     * A null or empty list is ignored, so appending nothing leaves the data untouched.
     */
    @Override
    public void addData(List list, Object... args) {
        if (list != null && !list.isEmpty()) {
            if (scripts == null)
                scripts = new ArrayList();
            scripts.addAll(list);
        }
    }

    /**
     * Returns the live backing list, so changes the caller makes show up in the adapter.
     */
    public List getScripts() {
        return scripts;
    }
}
