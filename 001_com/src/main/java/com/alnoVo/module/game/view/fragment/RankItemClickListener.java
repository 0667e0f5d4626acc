/*
 * Handles a tap on a ranked game row. It reports a detail-click event carrying the rank name,
 * reached through provider, list view and fragment, plus the game's package name and name. It then
 * passes the app id and package name to ActivityNavigator.reportAppDetailClick with the position
 * label "Rank".
 */
package com.alnoVo.module.game.view.fragment;

import com.app.protocol.GameInfo;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;
import com.alnoVo.module.common.view.ItemClickListener;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;

class RankItemClickListener implements ItemClickListener {

    final RankListProvider provider;

    RankItemClickListener(RankListProvider rlp) {
        provider = rlp;
    }

    @Override
    public void onItemClick(GameInfo game) {
        DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Rank_Tab_Detail_Click", ReportNameKeys.rankNameKey, provider.listView.fragment.rankName,
                "PkgName", game.getSoftData().getBaseInfo().getPackageName(),
                "Name", game.getSoftData().getBaseInfo().getName());
        ActivityNavigator.reportAppDetailClick(GameInfoUtils.getAppId(game), GameInfoUtils.getGamePackageName(game), "Rank");
    }
}
