/*
 * Binds one GameItem into a vertical game row built on VerticalGameHolder and reports item and
 * download taps to analytics. bindGame keeps the item in the data field and passes its checked
 * flag and GameInfo detail to the base holder. It then installs two callbacks that read that field
 * when they fire. The item's position picks the event family: 0 for Mine, 1 for GameCenter, and
 * any other value reports nothing.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.DownloadClickHook;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.VerticalGameHolder;
import com.alnoVo.module.common.view.ItemClickListener;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.module.game.view.holder.model.GameItem;
import com.xxnews.R;

public class HolderVerticalGame extends VerticalGameHolder {
    public static int layoutRes = R.layout.xx_common_view_holder_vertical_game;
    GameItem data;

    public HolderVerticalGame(View itemView) {
        super(itemView);
    }

    public void bindGame(GameItem game) {
        data = game;
        setChecked(game.isChecked());
        // The base holder takes its data as an Object array, here holding the single GameInfo.
        setData(new Object[]{game.getDetail()});
        // A new listener is set on every bind, and it reads the data field rather than capturing
        // the item. Event parameters therefore describe the most recently bound item.
        setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(GameInfo game) {
                if (data.getPosition() == 0) {
                    // Parameter pairing: ModuleIndex is endIndex, ModuleId is level, ModuleName is
                    // label, Index is startIndex, and PackageID carries the icon URL from
                    // GameInfoUtils.getIconUrl.
                    DataReporter.getInstance().
                            reportEventWithParams("XXDREID_Mine_Click_Module_Detail",
                                    "ModuleIndex",data.getEndIndex(),
                                    "ModuleId",data.getLevel(),
                                    "ModuleName",data.getLabel(),
                                    "Index",data.getStartIndex(),
                                    "GameName",GameInfoUtils.getGameTitle(data.getDetail()),
                                    "PackageID",GameInfoUtils.getIconUrl(data.getDetail()));
                    // The detail-click report uses the GameInfo handed to the callback, tagged
                    // Index_Game_List for position 0 and Game_Game_List for position 1.
                    ActivityNavigator.reportAppDetailClick(GameInfoUtils.getIconUrl(game),
                            GameInfoUtils.getGameTitle(game), "Index_Game_List");
                }else if(data.getPosition() == 1){
                    DataReporter.getInstance().
                            reportEventWithParams("XXDREID_GameCenter_Click_Module_Detail",
                                    "ModuleIndex",data.getEndIndex(),
                                    "ModuleId",data.getLevel(),
                                    "ModuleName",data.getLabel(),
                                    "Index",data.getStartIndex(),
                                    "GameName",GameInfoUtils.getGameTitle(data.getDetail()),
                                    "PackageID",GameInfoUtils.getIconUrl(data.getDetail()));
                    ActivityNavigator.reportAppDetailClick(GameInfoUtils.getIconUrl(game),
                            GameInfoUtils.getGameTitle(game), "Game_Game_List");
                }

            }
        });

        // The hook is installed only when the base holder exposes a download button; without one,
        // download taps are not reported from here.
        if (getDownloadButton() != null)
            getDownloadButton().setOnClickHook(new DownloadClickHook() {
                @Override
                public void onClick() {
                    // Download taps send the same parameters as item taps under the
                    // Module_Download events, with no detail-click report.
                    if (data.getPosition() == 0) {
                        DataReporter.getInstance().
                                reportEventWithParams("XXDREID_Mine_Click_Module_Download",
                                        "ModuleIndex",data.getEndIndex(),
                                        "ModuleId",data.getLevel(),
                                        "ModuleName",data.getLabel(),
                                        "Index",data.getStartIndex(),
                                        "GameName",GameInfoUtils.getGameTitle(data.getDetail()),
                                        "PackageID",GameInfoUtils.getIconUrl(data.getDetail()));
                    }else if(data.getPosition() == 1){
                        DataReporter.getInstance().
                                reportEventWithParams("XXDREID_GameCenter_Click_Module_Download",
                                       "ModuleIndex",data.getEndIndex(),
                                        "ModuleId",data.getLevel(),
                                        "ModuleName",data.getLabel(),
                                        "Index",data.getStartIndex(),
                                        "GameName",GameInfoUtils.getGameTitle(data.getDetail()),
                                        "PackageID",GameInfoUtils.getIconUrl(data.getDetail()));
                    }
                }
            });
    }


}
