/*
 * Reads the category from the intent, then shows one list page titled with the item's name.
 */
package com.alnoVo.module.crack.view.activity;

import android.os.Bundle;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.game.view.activity.DataListView;
import com.app.protocol.GameFeatureItem;
import com.app.protocol.GameRankType;
import com.garrofen.utils.log.Logger;

/**
 * The games of one hack category or feature (extras "Classify" = GameFeatureItem bytes,
 * "CATEGORY_DATA_TYPE" = GameRankType): a DataListView of that rank type with the item's id as
 * category id.
 */
public class CrackGameClassifyItemActivity extends ProgressDialogFragment {

    GameFeatureItem item;
    GameRankType dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            item = GameFeatureItem.parseFrom(getIntent().getByteArrayExtra("Classify"));
        } catch (Exception e) {
            Logger.debug("CrackGameClassifyItem", "bad Classify extra: " + e);
            // An absent or unparsable extra falls back to the default item, so the title and id
            // come from that default instead of the screen failing.
            item = GameFeatureItem.getDefaultInstance();
        }
        Object type = getIntent().getSerializableExtra("CATEGORY_DATA_TYPE");
        // A missing or wrongly typed extra falls back to the hack-game category rank type.
        dataType = type instanceof GameRankType ? (GameRankType) type : GameRankType.XXDT_Hackgame_Category;

        setContentView(XxTopbar.page(this, item.getName(), new DataListView(this, dataType, item.getId())));
    }
}
