/*
 * Fills the top-3 header row from a list whose first three elements are GameInfo objects, as
 * RankListAdapter passes them. For each slot it sets a click listener and a package-name tag on
 * the slot view, loads the icon over a random default drawable, sets the name and hands the game
 * to the download button. One shared RankTop3ClickListener reads the tag, so the tag is what ties
 * a slot to its game.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.XXDownloadButton;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.xxnews.R;

import java.util.List;

public class RankTop3Holder extends BaseListHolder {

    final GameRankListView listView;

    public RankTop3Holder(GameRankListView gameListView, View itemView) {
        super(itemView);
        listView = gameListView;
    }

    @Override
    public void bindData(Object... objects) {
        // objects[0] must be a List with at least three elements, and anything after the third is
        // ignored; RankListAdapter passes dataList.subList(0, 3).
        List gameInfoList = (List) objects[0];
        GameInfo one = (GameInfo) gameInfoList.get(0);
        GameInfo two = (GameInfo) gameInfoList.get(1);
        GameInfo three = (GameInfo) gameInfoList.get(2);
        // One listener can serve all three slots because it takes the package name from the
        // clicked view's tag; a new listener is made on every bind.
        RankTop3ClickListener rankTop3ClickListener = new RankTop3ClickListener(this);
        itemView.findViewById(R.id.xx_item_header_rank_top3_1st).setOnClickListener(rankTop3ClickListener);
        // The tags are set again on every bind, so a reused holder opens the games it shows now
        // rather than earlier ones.
        itemView.findViewById(R.id.xx_item_header_rank_top3_1st).setTag(one.getSoftData().getBaseInfo().getPackageName());
        itemView.findViewById(R.id.xx_item_header_rank_top3_2nd).setOnClickListener(rankTop3ClickListener);
        itemView.findViewById(R.id.xx_item_header_rank_top3_2nd).setTag(two.getSoftData().getBaseInfo().getPackageName());
        itemView.findViewById(R.id.xx_item_header_rank_top3_3rd).setOnClickListener(rankTop3ClickListener);
        itemView.findViewById(R.id.xx_item_header_rank_top3_3rd).setTag(three.getSoftData().getBaseInfo().getPackageName());
        ((XXImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_icon)).loadImage(one.getSoftData().getIcon().getUrl(), DefaultIconPicker.randomDrawable());
        ((XXImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_icon)).loadImage(two.getSoftData().getIcon().getUrl(), DefaultIconPicker.randomDrawable());
        ((XXImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_icon)).loadImage(three.getSoftData().getIcon().getUrl(), DefaultIconPicker.randomDrawable());
        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_name)).setText(one.getSoftData().getBaseInfo().getName());
        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_name)).setText(two.getSoftData().getBaseInfo().getName());
        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_name)).setText(three.getSoftData().getBaseInfo().getName());
        ((XXDownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_download_btn)).setSoftData(one);
        ((XXDownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_download_btn)).setSoftData(two);
        ((XXDownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_download_btn)).setSoftData(three);
    }
}
