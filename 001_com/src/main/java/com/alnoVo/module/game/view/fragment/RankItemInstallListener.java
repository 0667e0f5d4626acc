/*
 * Reports an install-click event for a ranked game row when its action code is 1007 or 1004, with
 * the rank name, package name and game name. Every other action code is ignored.
 */
package com.alnoVo.module.game.view.fragment;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.ItemActionListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;

class RankItemInstallListener implements ItemActionListener {

    final RankListProvider provider;

    RankItemInstallListener(RankListProvider rankListProvider) {
        provider = rankListProvider;
    }

    @Override
    public void onAction(int action, GameInfo game) {
        if (action == 1007 || action == 1004) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Rank_Tab_Install_Click", ReportNameKeys.rankNameKey, provider.listView.fragment.rankName,
                    "PkgName", game.getSoftData().getBaseInfo().getPackageName(),
                    "Name", game.getSoftData().getBaseInfo().getName());
        }
    }
}
