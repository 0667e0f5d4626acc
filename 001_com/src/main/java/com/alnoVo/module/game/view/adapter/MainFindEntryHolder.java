/*
 * Shows one discovery-page entry as an icon, a title and an optional bubble. On click it hands the
 * entry's banner to BannerClickHandler and reports a click event. Butter Knife fills the view
 * fields in the constructor, and bindData relies on them being set. A boolean preference keyed by
 * the entry id as a string records that the bubble was clicked; once it is set, later binds keep
 * the bubble hidden.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.EntryInfo;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.util.LinkedHashMap;

public class MainFindEntryHolder extends BaseListHolder {
    @Bind(R.id.xx_item_main_find_fragment_entry_bubble)
    ImageView mEntryBubble;
    @Bind(R.id.xx_item_main_find_fragment_entry_icon)
    XXImageView mEntryIcon;
    @Bind(R.id.xx_item_main_find_fragment_entry_name)
    TextView mEntryName;

    public MainFindEntryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object... args) {
        final EntryInfo entry = (EntryInfo) args[0];
        final int position = ((Integer) args[2]).intValue();
        this.mEntryIcon.loadImage(entry.getIconUrl(), DefaultIconPicker.randomDrawable());
        this.mEntryName.setText(entry.getTitle());
        // The bubble shows only if the entry has one and no preference keyed by its id is true.
        if (!entry.hasBubble() || PrefsUtils.getBoolean(String.valueOf(entry.getId()), false)) {
            this.mEntryBubble.setVisibility(View.GONE);
        } else {
            this.mEntryBubble.setVisibility(View.VISIBLE);
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entry.hasBubble()) {
                    // Stored before the click is handled, so the bubble stays hidden on every
                    // later bind of this entry id.
                    PrefsUtils.setBoolean(String.valueOf(entry.getId()), true);
                    MainFindEntryHolder.this.mEntryBubble.setVisibility(View.GONE);
                }
                BannerClickHandler.handleBannerClick(MainFindEntryHolder.this.itemView.getContext(), entry.getBanner());
                LinkedHashMap bundle = new LinkedHashMap();
                bundle.put("entry_name", entry.getTitle());
                bundle.put("Entry_id", "" + entry.getId());
                // As used here, index 0 is reported as "type" and index 1 as "BannerName"; an
                // empty value leaves that key out of the event.
                String[] bannerStat = BannerClickHandler.getBannerStat(entry.getBanner());
                if (!StringUtils3.isEmpty(bannerStat[1])) {
                    bundle.put("BannerName", bannerStat[1]);
                }
                if (!StringUtils3.isEmpty(bannerStat[0])) {
                    bundle.put("type", bannerStat[0]);
                }
                // Index is the position captured at bind time, so after items move it can differ
                // from the current adapter position.
                bundle.put("Index", position + "");
                DataReporter.getInstance().reportEventWithMap("XXDREID_Find_Click_Server_Entrance", bundle);
            }
        });
    }
}
