package com.alnoVo.module.game.view.widget;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.DownloadClickHook;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;

/**
 * Download-button hook that reports a grid download click with the same fields as the detail
 * click.
 */
class XXPalaceItemView$1 implements DownloadClickHook {
    XXPalaceItemView$1(XXPalaceItemView xxPalaceItemView) {
        outerView = xxPalaceItemView;
    }

    final XXPalaceItemView outerView;

    @Override
    public void onClick() {
        // Fields are read from the outer view at tap time, so the report uses whatever setData
        // stored last. Only selected indexes 0 and 1 send an event. "Index" is columns * 4 +
        // position.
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
