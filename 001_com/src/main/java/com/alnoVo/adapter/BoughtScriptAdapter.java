/*
 * Binds purchased scripts to rows of the item_script_bought layout. Each element is a ScriptItem
 * whose extra BuyRecord supplies the name, price icon, purchase time, pay type, validity and
 * description. On each bind, getView asks UserAddedScriptDao whether the script id is stored and
 * shows either the install or the installed button, and the install button adds the script through
 * the same DAO. Each ScriptItem's pinned flag is the row's checked state: edit mode hides the
 * buttons, lets a tap toggle the flag and reports it through BoughtScriptListener, and leaving
 * edit mode clears every flag.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.protocol.BuyRecord;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.dao.UserAddedScriptDao;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class BoughtScriptAdapter extends BaseListAdapter {
    BoughtScriptListener listener;
    private boolean editMode = false;
    UserAddedScriptDao installedScripts;
    Context context;
    private List items;
    private List selectedItems;
    public BoughtScriptAdapter(Context context, BoughtScriptListener listener) {
        this.context = context;
        this.listener = listener;
        installedScripts = new UserAddedScriptDao(context);
        items = new ArrayList();
        selectedItems = new ArrayList();
    }

    /**
     * Turning edit mode off clears the pinned flag of every item, so rows come back unchecked when
     * edit mode is entered again.
     */
    public void setEditMode(boolean value) {
        editMode = value;
        if (editMode == false) {
            for (ScriptItem item : (List<ScriptItem>) items) {
                item.setPinned(false);
            }
        }
        refresh();
    }

    public Object getItem(int position) {
        return getScriptAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Elements are cast to ScriptItem; any other element type fails here and in getView.
     */
    public ScriptItem getScriptAt(int position) {
        return (ScriptItem) items.get(position);
    }

    /**
     * Uses the position as the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BoughtScriptHolder holder;
        // The layout is inflated and its child views are looked up once per row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_script_bought, null);
            holder = new BoughtScriptHolder(this);
            holder.layoutFull = (LinearLayout) convertView.findViewById(R.id.layout_full_item);
            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.tvScriptName = (TextView) convertView.findViewById(R.id.tv_script_name);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tvVersion = (TextView) convertView.findViewById(R.id.tv_version);
            holder.tvBuyTime = (TextView) convertView.findViewById(R.id.tv_buy_time);
            holder.tvBuyType = (TextView) convertView.findViewById(R.id.tv_buy_type);
            holder.tvValidTime = (TextView) convertView.findViewById(R.id.tv_valid_time);
            holder.btnInstall = (TextView) convertView.findViewById(R.id.btn_install);
            holder.btnInstalled = (TextView) convertView.findViewById(R.id.btn_installed);
            holder.layoutRecordDetail = (LinearLayout) convertView
                    .findViewById(R.id.layout_buy_record_detail);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.layoutBtn = convertView.findViewById(R.id.layout_btn);
            holder.ivFree = convertView.findViewById(R.id.iv_free);
            holder.ivTrial = convertView.findViewById(R.id.iv_trial);
            holder.ivCharge = convertView.findViewById(R.id.iv_charge);
            holder.tvDeveloper = (TextView) convertView.findViewById(R.id.tv_developer);
            holder.tvUseCount = (TextView) convertView.findViewById(R.id.tv_use_count);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (BoughtScriptHolder) convertView.getTag();
        }

        holder.layoutRecordDetail.setVisibility(View.VISIBLE);

        final ScriptItem item = (ScriptItem) items.get(position);
        final BuyRecord buyRecord = item.getExtra();
        // Looks up the stored copy by script id on every bind; whether its getInfo() is null
        // decides between the install and installed buttons below.
        final ScriptItem installedItem = installedScripts.getBySid(buyRecord.getScriptInfo().getId());
        holder.tvVersion.setText(buyRecord.getScriptInfo().getVersion());
        //标记类型
        holder.ivFree.setVisibility(View.GONE);
        // All price icons are reset before one is chosen. Price type 1 is free; otherwise a trial
        // count and trial time that are both zero or negative give the charge icon, and any
        // positive value gives the trial icon.
        holder.ivTrial.setVisibility(View.GONE);
        holder.ivCharge.setVisibility(View.GONE);
        if (buyRecord.getScriptInfo().getPriceType() == 1) {
            holder.ivFree.setVisibility(View.VISIBLE);
        } else {
            if (buyRecord.getScriptInfo().getTrialCount() <= 0 && buyRecord.getScriptInfo().getTrialTime() <= 0) {
                holder.ivCharge.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrial.setVisibility(View.VISIBLE);
            }
        }

        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.tvScriptName.setText(buyRecord.getScriptInfo().getName());
        holder.tvTag.setText(buyRecord.getScriptInfo().getTag());
        holder.tvBuyTime.setText(TimeUtils.formatDate((int) buyRecord.getBuyTime()));
        holder.tvBuyType.setText(FormatUtils.formatBuyType(buyRecord.getPayType(), buyRecord.getPayAmount()));
        // A duration of at least 52704000 shows a fixed label, and a shorter one shows the
        // formatted start and end dates joined by a separator. For example, 52704000 gets the
        // label and 86400 gets the date range.
        if (buyRecord.getValidDuration() >= 52704000) {
            holder.tvValidTime.setText("永久");
        } else {
            holder.tvValidTime.setText(TimeUtils.formatDate(buyRecord.getValidStart()) + " 至 "
                    + TimeUtils.formatDate(buyRecord.getValidEnd()));
        }
        // Reset from the pinned flag on every bind, because the checkbox of a recycled row keeps
        // its old state.
        holder.checkBox.setChecked(item.isPinned());

        // The button's tag carries this row's item, so the click handler below reads the current
        // item rather than one from an earlier bind of the recycled view.
        holder.btnInstall.setTag(item);
        holder.tvDesc.setText(item.getExtra().getScriptInfo().getDescription());
        holder.tvUseCount.setText(""+item.getExtra().getScriptInfo().getUseCount());
        holder.tvDeveloper.setText(item.getExtra().getScriptInfo().getDeveloper().getName());
        if (installedItem.getInfo() == null) {
            holder.btnInstall.setVisibility(View.VISIBLE);
            holder.btnInstalled.setVisibility(View.GONE);
        } else {
            holder.btnInstall.setVisibility(View.GONE);
            holder.btnInstalled.setVisibility(View.VISIBLE);
        }
        // On a tap, the event is reported and the script is added to the DAO only if its id is not
        // stored yet, with a guide dialog on success and a toast on failure. Afterwards the item
        // is marked checked and the installed button is shown, even when the add failed or was
        // skipped.
        holder.btnInstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportTEBuyListAddClick(context);
                ScriptItem item = (ScriptItem) v.getTag();
                BuyRecord buyRecord = (BuyRecord) item.getExtra();
                int id = buyRecord.getScriptInfo().getId();
                Logger.debug("BoughtScriptFragmentAdapter", "id is : " + id);
                if (!installedScripts.existsBySid(id)) {
                    if (installedScripts.add((new ScriptItem(buyRecord.getScriptInfo())))) {
                        DialogUtils.showFirstInstallGuide(context);
                    } else {
                        ToastUtils.show(context, R.string.script_add_failed);
                    }
                }

                item.setChecked(true);
                holder.btnInstall.setVisibility(View.GONE);
                holder.btnInstalled.setVisibility(View.VISIBLE);
            }
        });

        // 非编辑模式，不需要监听点击事件
        convertView.setClickable(false);
        holder.layoutBtn.setVisibility(View.VISIBLE);
        holder.tvTag.setEnabled(true);
        // Edit mode hides the button area, disables the tag, and makes the row and checkbox toggle
        // the pinned flag. For example, a pinned item becomes unpinned and onItemChecked(item,
        // false) is reported; refresh runs only when a listener is set.
        if (editMode) {
            convertView.setClickable(true);
            // 隐藏按钮区域
            holder.layoutBtn.setVisibility(View.GONE);
            //禁用标签按钮
            holder.tvTag.setEnabled(false);

            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !item.isPinned();
                    item.setPinned(isChecked);

                    if (BoughtScriptAdapter.this.listener != null) {
                        BoughtScriptAdapter.this.listener.onItemChecked(item, isChecked);
                        BoughtScriptAdapter.this.refresh();
                    }
                }
            };
            holder.checkBox.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
        }

        return convertView;
    }
    /**
     * Replaces the selection list with the given elements and refreshes.
     */
    public void setSelectedList(List list) {
        selectedItems.clear();
        selectedItems.addAll(list);
        refresh();
    }

    /**
     * Copies the elements into the adapter's own list in place of the old ones, then refreshes.
     */
    @Override
    public void setData(List list, Object... extras) {
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        items.addAll(list);
        refresh();
    }

    @Override
    public void addData(List list, Object... extras) {
        // Null or empty input returns without a refresh; otherwise the elements are appended and
        // the list is refreshed.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(list);
        refresh();
    }
}
