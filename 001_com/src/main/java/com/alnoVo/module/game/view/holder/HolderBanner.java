/*
 * Shows one banner in a game list: an image sized from the screen width, and a title shown only
 * when present. Binding stores the HolderItem. A later click hands its icon to BannerClickHandler
 * and, only for items with index 1, reports a picture-click event built from the item type, banner
 * id and the stat strings BannerClickHandler returns.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.game.view.holder.model.HolderItem;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class HolderBanner extends RecyclerView.ViewHolder {
    @Bind({R.id.xx_holder_game_banner_image})
    XXImageView mXxHolderGameBannerImage;
    @Bind({R.id.xx_holder_game_banner_title})
    TextView mXxHolderGameBannerTitle;
    private Context context;
    private HolderItem bannerItem;

    public HolderBanner(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // Height is (screen width - 30 dp) / 2.25. For example, a 1080 px screen at density 3
        // gives (1080 - 90) / 2.25 = 440 px.
        mXxHolderGameBannerImage.getLayoutParams().height = (int) ((((float) ScreenUtils.getScreenWidth()) - (30.0f * ScreenUtils.getDensity())) / 2.25f);
    }

    public void bindData(HolderItem bannerData) {
        bannerItem = bannerData;
        // A random default icon is set as the background behind the image that loadImage fetches.
        mXxHolderGameBannerImage.setBackgroundResource(DefaultIconPicker.randomIconResId());
        mXxHolderGameBannerImage.loadImage(bannerData.getIcon().getImageUrl());
        if (TextUtils.isEmpty(bannerData.getIcon().getTitle())) {
            mXxHolderGameBannerTitle.setVisibility(View.GONE);
        } else {
            mXxHolderGameBannerTitle.setVisibility(View.VISIBLE);
            mXxHolderGameBannerTitle.setText(bannerData.getIcon().getTitle());
        }
    }

    @OnClick({R.id.xx_holder_game_banner_root})
    public void onClickBanner() {
        BannerClickHandler.handleBannerClick(context, bannerItem.getIcon());
        if (bannerItem.getIndex() == 1) {
            // LinkedHashMap keeps the keys in insertion order: Index, BannerID, then BannerName
            // and type when their stats are not empty.
            Map<String, String> map = new LinkedHashMap();
            map.put("Index", "" + bannerItem.getType());
            map.put("BannerID", bannerItem.getIcon().getId() + "");
            String[] stats = BannerClickHandler.getBannerStat(bannerItem.getIcon());
            if (!StringUtils3.isEmpty(stats[1])) {
                map.put("BannerName", stats[1]);
            }
            if (!StringUtils3.isEmpty(stats[0])) {
                map.put("type", stats[0]);
            }
            DataReporter.getInstance().reportEventWithMap("XXDREID_GameCenter_Click_Module_Picture", map);
        }
    }
}
