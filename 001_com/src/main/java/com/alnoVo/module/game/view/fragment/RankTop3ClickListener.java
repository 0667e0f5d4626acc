/*
 * Opens the download detail page for the package name stored in the clicked view's tag, with the
 * position label "Rank"; a null or empty tag does nothing. RankTop3Holder sets that tag on each of
 * its three slots.
 */
package com.alnoVo.module.game.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alnoVo.module.common.navigation.ActivityNavigator;

class RankTop3ClickListener implements View.OnClickListener {

    final RankTop3Holder holder;

    RankTop3ClickListener(RankTop3Holder rankTop3Holder) {
        holder = rankTop3Holder;
    }

    @Override
    public void onClick(View v) {
        String pkgName = (String) v.getTag();
        if (!TextUtils.isEmpty(pkgName)) {
            ActivityNavigator.openDownloadDetailByPkgWithPos(pkgName, "Rank");
        }
    }
}
