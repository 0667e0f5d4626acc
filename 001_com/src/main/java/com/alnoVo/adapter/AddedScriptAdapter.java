/*
 * Binds installed scripts and saved game states to rows of the item_my_script layout, reusing row
 * views through an AddedScriptHolder kept in each view's tag. Each row is a ListItem: getView
 * sends it to bindSavedScript when it carries a game state and to bindScriptInfo otherwise, then
 * wires the uninstall button to AddedScriptListener.onItemClick. The item's expanded flag serves
 * as the row's checked state, and in edit mode a tap on the row or checkbox flips it and reports
 * it through onItemCheckChanged. setEditMode, refreshBoughtStatus, setData and addData change the
 * shared items list or the flags that getView reads.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptInfo;
import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Widget.RotateTextView;
import com.alnoVo.dao.UserAddedScriptDao;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * AddedScriptAdapter 展示已安装插件列表
 * <p/>
 *
 */
public class AddedScriptAdapter extends BaseListAdapter {
    /**
     * Receives uninstall taps and edit-mode check changes; getView checks it for null before each
     * call.
     */
    AddedScriptListener listener;
    private boolean editMode = false;
    private UserAddedScriptDao installedScripts;
    /**
     * When true, rows show the run button instead of the install and uninstall buttons, and
     * bindScriptInfo shows a pending backup version on a highlighted background.
     */
    private boolean showVersion;
    /**
     * Shared click handler for every run button; it can recover the row's ListItem from the
     * button's tag, which getView sets on each bind.
     */
    private View.OnClickListener runClickListener;
    private Context context;
    /**
     * Raw list of ListItem objects; getScriptAt and getView cast each element, so any other
     * element type fails with a ClassCastException when it is read.
     */
    private List items;

    public AddedScriptAdapter(Context context, AddedScriptListener listener) {
        this.context = context;
        this.listener = listener;
        installedScripts = new UserAddedScriptDao(context);
        items = new ArrayList();
    }

    public Object getItem(int position) {
        return getScriptAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ListItem getScriptAt(int position) {
        return (ListItem) items.get(position);
    }

    /**
     * Uses the position as the id, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddedScriptHolder holder;
        // On first use of a row, the layout is inflated, each child view is looked up once and the
        // views are kept in a holder stored in the tag; a recycled row takes its holder from the
        // tag instead.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_script, null);
            holder = new AddedScriptHolder();
            holder.layoutFull = convertView.findViewById(R.id.layout_full_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.tvScriptName = (TextView) convertView.findViewById(R.id.tv_script_name);
            holder.tvVersion = (TextView) convertView.findViewById(R.id.tv_version);
            holder.tvDeveloper = (TextView) convertView.findViewById(R.id.tv_developer);
            holder.btnInstall = convertView.findViewById(R.id.btn_install);
            holder.btnUninstall = convertView.findViewById(R.id.btn_uninstall);
            holder.btnRun = convertView.findViewById(R.id.btn_run);

            holder.layoutBtn = convertView.findViewById(R.id.layout_btn);
            holder.ivFree = convertView.findViewById(R.id.iv_free);
            holder.ivTrial = convertView.findViewById(R.id.iv_trial);
            holder.ivCharge = convertView.findViewById(R.id.iv_charge);
            holder.ivWatermark = (RotateTextView) convertView.findViewById(R.id.iv_watermark_plugin);
            // The watermark label is set up once per inflated row: it is rotated by -30 degrees
            // and its text is read from preferences, with the given default used when no value is
            // stored.
            holder.ivWatermark.setRotateDegress(-30);
            holder.ivWatermark.setText(PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级"));
            convertView.setTag(holder);
        } else {
            holder = (AddedScriptHolder) convertView.getTag();
        }

        ListItem item = (ListItem) items.get(position);
        //is saved game
        if (item.hasGameState()) {
            bindSavedScript(holder, item.getGameState());
        } else {
            //is normal script
            bindScriptInfo(holder, item.getScriptItem());
        }

        // A recycled row keeps its previous checkbox state, so the state is reset from the item's
        // expanded flag on every bind.
        holder.checkBox.setChecked(item.isExpanded());

        // The button area and the uninstall button are made visible on every bind. The uninstall
        // listener created next captures this position's item and is replaced on each bind, so a
        // recycled row reports the item it currently shows.
        holder.layoutBtn.setVisibility(View.VISIBLE);
        // 下载或卸载
        holder.btnUninstall.setVisibility(View.VISIBLE);

        // 下载和卸载事件
        holder.btnUninstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // 非编辑模式，不需要监听点击事件
        convertView.setClickable(false);
        // if is edit mode
        if (editMode) {
            convertView.setClickable(true);

            // In edit mode the whole row and its checkbox share one handler that toggles the
            // expanded flag. For example, an unchecked item becomes checked and
            // onItemCheckChanged(item, true) is called; refresh runs only when a listener is set.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !item.isExpanded();
                    item.setExpanded(isChecked);
                    if (AddedScriptAdapter.this.listener != null) {
                        AddedScriptAdapter.this.listener.onItemCheckChanged(item, isChecked);
                        AddedScriptAdapter.this.refresh();
                    }
                }
            };
            holder.checkBox.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
        }
        // Run mode overrides the button setup above: install and uninstall are hidden, and the run
        // button gets this item as its tag.
        if (showVersion) {
            holder.layoutBtn.setVisibility(View.VISIBLE);
            holder.btnInstall.setVisibility(View.GONE);
            holder.btnUninstall.setVisibility(View.GONE);
            holder.btnRun.setVisibility(View.VISIBLE);
            holder.btnRun.setTag(item);
            holder.btnRun.setOnClickListener(runClickListener);
        }

        return convertView;
    }

    /**
     * Fills a row for a saved game state from its source PluginInfo. The watermark is shown here
     * and hidden in bindScriptInfo, so a recycled row switches it correctly.
     */
    private void bindSavedScript(AddedScriptHolder holder, ProgressInfo info) {

        PluginInfo script = info.getSource();
        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.itemclick);
        holder.layoutFull.setBackgroundDrawable(backgroundDrawable);
        holder.ivWatermark.setVisibility(View.VISIBLE);
        // All three price icons are hidden first so that exactly one is shown. Price type 1 gives
        // the free icon; otherwise a positive trial count gives the trial icon, and any other case
        // gives the charge icon.
        holder.ivFree.setVisibility(View.GONE);
        holder.ivTrial.setVisibility(View.GONE);
        holder.ivCharge.setVisibility(View.GONE);
        if (script.getPriceType() == 1) {
            holder.ivFree.setVisibility(View.VISIBLE);
        } else {
            if (script.getTrialCount() > 0) {
                holder.ivTrial.setVisibility(View.VISIBLE);
            } else {
                holder.ivCharge.setVisibility(View.VISIBLE);
            }
        }

        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.btnInstall.setVisibility(View.GONE);
        holder.tvScriptName.setText(script.getName());
        // An empty developer name or version falls back to the unknown string.
        holder.tvDeveloper.setText(script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow)
                : script.getDeveloper().getName());
        holder.tvVersion.setText(script.getVersion().isEmpty() ? context.getString(R.string.unknow)
                : script.getVersion());
    }

    /**
     * Fills a row for a normal script. When showVersion is set and a backup is present, the
     * backup's name, price and developer are displayed instead of the installed info.
     */
    private void bindScriptInfo(AddedScriptHolder holder, ScriptItem item) {
        holder.ivWatermark.setVisibility(View.GONE);
        Drawable backgroundDrawable;
        ScriptInfo script = item.getInfo();
        //是否需要显示待更新状态
        if (showVersion) {
            backgroundDrawable = context.getResources().getDrawable(R.drawable.itemclick);
            holder.layoutFull.setBackgroundDrawable(backgroundDrawable);
            if (item.getBackup() != null) {
                script = item.getBackup();
                // setBackgroundColor replaces the drawable set just above, which marks the row as
                // having a newer version.
                holder.layoutFull.setBackgroundColor(context.getResources().getColor(
                        R.color.bought_script_selected));
                // Shows the old and new versions together; for example, installed 1.0 with backup
                // 1.2 gives "1.0-->v1.2".
                holder.tvVersion.setText(item.getInfo().getVersion() + "-->v"
                        + item.getBackup().getVersion());
            } else {
                holder.tvVersion.setText(script.getVersion().isEmpty() ? context.getString(R.string.unknow)
                        : script.getVersion());
            }
        } else {
            backgroundDrawable = context.getResources().getDrawable(R.drawable.itemclick);
            holder.layoutFull.setBackgroundDrawable(backgroundDrawable);
            holder.tvVersion.setText(script.getVersion().isEmpty() ? context.getString(R.string.unknow)
                    : script.getVersion());
        }
        holder.ivFree.setVisibility(View.GONE);
        holder.ivTrial.setVisibility(View.GONE);
        holder.ivCharge.setVisibility(View.GONE);
        if (script.getPriceType() == 1) {
            holder.ivFree.setVisibility(View.VISIBLE);
        } else {
            // Here a paid script counts as trial when either its trial count or its trial time is
            // positive. For example, price type 2 with count 0 and time 3 shows the trial icon.
            if (script.getTrialCount() <= 0 && script.getTrialTime() <= 0) {
                holder.ivCharge.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrial.setVisibility(View.VISIBLE);
            }
        }
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.btnInstall.setVisibility(View.GONE);
        holder.tvScriptName.setText(script.getName());
        holder.tvDeveloper.setText(script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow)
                : script.getDeveloper().getName());
    }

    /**
     * Leaving edit mode clears every item's expanded flag, so no checkbox is checked when edit
     * mode is entered again; refresh follows so the rows match the new flags.
     */
    public void setEditMode(boolean value) {
        editMode = value;
        // 撤销编辑模式时，取消已选中的内容
        if (!editMode) {
            for (ListItem item : (List<ListItem>) items) {
                item.setExpanded(false);
            }
        }
        refresh();
    }

    /**
     * Copies matching backups onto installed scripts. For each item without a game state, every
     * element of list whose backup id equals the item's info id sets that backup, so with several
     * matches the last one wins. Elements of list are cast to ScriptItem.
     */
    public void refreshBoughtStatus(List list) {

        for (ListItem item : (List<ListItem>) items) {
            if (!item.hasGameState()) {
                for (ScriptItem bItem : (List<ScriptItem>) list) {
                    if (item.getScriptItem().getInfo().getId() == bItem.getBackup().getId())
                        item.getScriptItem().setBackup(bItem.getBackup());
                }
            }
        }

        refresh();
    }


    @Override
    public void setData(List list, Object... extras) {
        // Replaces the contents: the elements are copied into this adapter's own list, so later
        // adds or removes on the caller's list are not seen.
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        items.addAll(list);
        Logger.debug("AddedScriptFragmentAdapter", "mAddedScriptList size is : " + items.size());
    }

    @Override
    public void addData(List list, Object... extras) {
        // Null or empty input is ignored; otherwise the elements are appended after the current
        // items.
        if (list != null && !list.isEmpty()) {
            if (items == null) {
                items = new ArrayList();
            }
            items.addAll(list);
        }
    }
}
