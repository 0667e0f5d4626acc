/*
 * Shows one entry of an EntryList as an icon and a title with two badges: a new icon shown until
 * the entry is first clicked, and a red dot shown when the entry was updated after the last click.
 * Both badges are driven by per-entry keys in PrefsUtils; onClickRoot writes them and bindEntry
 * reads them, so the badge state survives a rebind. A click also hands the entry's banner to
 * BannerClickHandler and, for lists of type 1, reports an event.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.EntryInfo;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.game.view.holder.model.EntryList;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.util.LinkedHashMap;

public class XXEntryView extends FrameLayout {

    @Bind(R.id.xx_holder_entry_icon)
    XXImageView mIcon;

    @Bind(R.id.xx_holder_entry_new_icon)
    XXImageView mNewIcon;

    @Bind(R.id.xx_holder_entry_red_dot)
    View mRedDot;

    @Bind(R.id.xx_holder_entry_title)
    TextView mTitle;

    @Bind(R.id.xx_holder_entry_root)
    View mRoot;

    /**
     * Set by bindEntry and read by onClickRoot, so bindEntry must run before the first click.
     */
    private EntryList entryList;

    private int position;

    public XXEntryView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_holer_entry_item, this);
        // Binding after inflating means the bound ids exist inside this view when ButterKnife
        // looks them up.
        ButterKnife.bind(this, this);
    }

    public void bindEntry(EntryList list, int index) {

        this.entryList = list;
        this.position = index;

        EntryInfo entry = (EntryInfo) list.getItems().get(index);
        mIcon.loadImage(entry.getIconUrl(), DefaultIconPicker.getEntryIcon(entry));
        mTitle.setText(entry.getName());

        // The new icon needs the entry's flag, a non-empty icon URL, and no stored click for this
        // entry id. Any one failing hides it.
        if(entry.getShowNewIcon() && !StringUtils3.isEmpty(entry.getNewIconUrl()) && !PrefsUtils.getBoolean("ENTRY_NEW_CLICK_" + entry.getId(), false)){
            mNewIcon.loadImage(entry.getNewIconUrl());
            mNewIcon.setVisibility(VISIBLE);
        }else{
            mNewIcon.setVisibility(GONE);
        }

        // 0 means this entry has never been clicked.
        long preTime = PrefsUtils.getLong("PRE_ENTRY_TIME_" + entry.getId(), 0l);
        // Example: stored time 100, update time 200 and no new icon showing gives a red dot. A
        // stored 0 or a visible new icon keeps it hidden, so the two badges never show together.
        if(preTime != 0l && preTime < entry.getUpdateTime() && mNewIcon.getVisibility() != VISIBLE){
            mRedDot.setVisibility(VISIBLE);
        }else{
            mRedDot.setVisibility(GONE);
        }
    }

    @OnClick(value = R.id.xx_holder_entry_root)
    public void onClickRoot(){

        // Recording the click makes the next bindEntry hide the new icon; the red dot is left as
        // it is until bindEntry runs again.
        PrefsUtils.putBoolean("ENTRY_NEW_CLICK_" + ((EntryInfo)entryList.getItems().get(position)).getId(), true);
        mNewIcon.setVisibility(GONE);
        BannerClickHandler.handleBannerClick(getContext(), ((EntryInfo) entryList.getItems().get(position)).getBanner());
        // Storing the current update time makes preTime < updateTime false, so the red dot stays
        // off until the entry's update time rises.
        PrefsUtils.putLong("PRE_ENTRY_TIME_" + ((EntryInfo)entryList.getItems().get(position)).getId(), ((EntryInfo)entryList.getItems().get(position)).getUpdateTime());

        if (entryList.getType() == 1) {
            EntryInfo holderItem = (EntryInfo) entryList.getItems().get(position);
            // LinkedHashMap keeps the parameters in the order they are put.
            LinkedHashMap<String,String> param = new LinkedHashMap<String, String>();
            param.put("entry_name",holderItem.getName());
            param.put("Entry_id", holderItem.getId()+"");
            // Index 0 is used as the type and index 1 as the banner name; each is added only when
            // non-empty.
            String[] field = BannerClickHandler.getBannerStat(holderItem.getBanner());
            if(!StringUtils3.isEmpty(field[1])){
                param.put("BannerName", field[1]);
            }
            if(!StringUtils3.isEmpty(field[0])){
                param.put("type", field[0]);
            }
            param.put("Index", position+"");
            DataReporter.getInstance().reportEventWithMap("XXDREID_Game_Click_Entry",param);
        }
    }
}
