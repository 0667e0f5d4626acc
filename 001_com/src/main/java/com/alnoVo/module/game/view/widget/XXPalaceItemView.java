/*
 * Shows one game from a GridConfig as a grid cell with icon, name, size and download button.
 * setData stores the config and position and fills the views from the item at that position;
 * onClickItem and the nested GridDownloadClickHook read those stored values later to open the
 * game's detail page and to send click reports. The config's selected index picks the report
 * event: 0 for the Mine events, 1 for the GameCenter events, and any other value sends none.
 * setData must run before the cell can be clicked.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.DownloadClickHook;
import com.alnoVo.common.widget.XXDownloadButton;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.module.game.view.holder.model.GridConfig;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

public class XXPalaceItemView extends FrameLayout {

    @Bind(R.id.xx_holder_vertical_game_download_btn)
    XXDownloadButton mDownloadBtn;

    @Bind(R.id.xx_holder_game_four_palace_size)
    TextView mSize;

    @Bind(R.id.xx_holder_game_four_palace_name)
    TextView mName;

    @Bind(R.id.xx_holder_game_four_palace_icon)
    XXImageView mIcon;

    /**
     * Set by setData and read by the click handlers, so every report uses the latest config and
     * position.
     */
    GridConfig moduleData;
    int position;


    public XXPalaceItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with the cell as root so the layout's views sit directly inside it for
        // ButterKnife to bind.
        LayoutInflater.from(context).inflate(R.layout.xx_item_four_palace, this);
        ButterKnife.bind(this, this);
    }

    public void setData(GridConfig moduleData, int position) {
        this.moduleData = moduleData;
        this.position = position;
        GameInfo dataItem = (GameInfo) this.moduleData.getItems().get(position);
        // A random default drawable is passed to loadImage along with the icon URL.
        mIcon.loadImage(GameInfoUtils.getIconUrl(dataItem), DefaultIconPicker.randomDrawable());
        this.mName.setText(GameInfoUtils.getGameTitle(dataItem));
        // Size shows only when the game has a non-empty download URL; otherwise it is cleared so a
        // size from an earlier setData on this cell does not linger.
        if (!StringUtils3.isEmpty(GameInfoUtils.getDownloadUrl(dataItem))) {
            this.mSize.setText(FormatUtils.formatSize(GameInfoUtils.getApkSize(dataItem)));
        } else {
            this.mSize.setText("");
        }
        this.mDownloadBtn.setSoftData(dataItem);
        // A new hook replaces the previous one each time, tying download reports to the current
        // item.
        this.mDownloadBtn.setOnClickHook(new GridDownloadClickHook(this));
    }

    @OnClick(R.id.xx_item_four_palace_root)
    public void onClickItem() {
        // The source tag is Index_Game_List for selected index 0 and Game_Game_List for any other
        // value, including values that send no report below.
        ActivityNavigator.openDownloadDetailByPkgWithPos(GameInfoUtils.getGamePackageName((GameInfo) moduleData.getItems().get(position)),
                moduleData.getSelectedIndex() == 0
                ? "Index_Game_List"
                : "Game_Game_List"
        );
        if (moduleData.getSelectedIndex() == 0) {
            // The reported Index is columns times 4 plus position: with 2 columns and position 3
            // it is 11.
            DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Grid_Detail",
                    "ModuleIndex", moduleData.getRows(),
                    "ModuleId", moduleData.getGravity(),
                    "ModuleName", moduleData.getTitle(),
                    "Index", (moduleData.getColumns() * 4) + position,
                    "GameName", GameInfoUtils.getGameTitle((GameInfo) moduleData.getItems().get(position)),
                    "PackageID", GameInfoUtils.getGamePackageName((GameInfo) moduleData.getItems().get(position))
            );
        } else if (moduleData.getSelectedIndex() == 1) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Click_Module_Grid_Detail",
                    "ModuleIndex", moduleData.getRows(),
                    "ModuleId", moduleData.getGravity(),
                    "ModuleName", moduleData.getTitle(),
                    "Index", (moduleData.getColumns() * 4) + position,
                    "GameName", GameInfoUtils.getGameTitle((GameInfo) moduleData.getItems().get(position)),
                    "PackageID", GameInfoUtils.getGamePackageName((GameInfo) moduleData.getItems().get(position)));
        }
    }

    /**
     * Holds the cell itself so a download click reads the config and position set by the latest
     * setData.
     */
    static class GridDownloadClickHook implements DownloadClickHook {
        GridDownloadClickHook(XXPalaceItemView xxPalaceItemView) {
            outerView = xxPalaceItemView;
        }

        final XXPalaceItemView outerView;

        @Override
        public void onClick() {
            // Follows the same event choice and Index formula as onClickItem, sending the
            // Grid_Download events instead of Grid_Detail.
            if (outerView.moduleData.getSelectedIndex() == 0) {
                DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Grid_Download", "ModuleIndex",
                        outerView.moduleData.getRows(), "ModuleId", outerView.moduleData.getGravity(),
                        "ModuleName", outerView.moduleData.getTitle(), "Index", (outerView.moduleData.getColumns() * 4) +
                                outerView.position,
                        "GameName", GameInfoUtils.getGameTitle((GameInfo) outerView.moduleData.getItems().get(outerView.position)),
                        "PackageID", GameInfoUtils.getGamePackageName((GameInfo) outerView.moduleData.getItems().get(outerView.position)));
            } else if (outerView.moduleData.getSelectedIndex() == 1) {
                DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Click_Module_Grid_Download",
                        "ModuleIndex", outerView.moduleData.getRows(), "ModuleId", outerView.moduleData.getGravity(),
                        "ModuleName", outerView.moduleData.getTitle(), "Index", (outerView.moduleData.getColumns() * 4) +
                                outerView.position,
                        "GameName", GameInfoUtils.getGameTitle((GameInfo) outerView.moduleData.getItems().get(outerView.position)),
                        "PackageID", GameInfoUtils.getGamePackageName((GameInfo) outerView.moduleData.getItems().get(outerView.position)));
            }
        }
    }
}
