/*
 * Opens the guild rank tab: only when DanMuKuViewManager finds a view tagged 1002 does it call
 * showView with 1007 and GuildTab.GUILD_RANK; otherwise the tap does nothing.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.guild.GuildTab;

class GuildRankClickListener implements View.OnClickListener {

    final GuildListAdapter guildAdapter;

    GuildRankClickListener(GuildListAdapter guildAdapter) {
        this.guildAdapter = guildAdapter;
    }

    @Override
    public void onClick(View view) {
        if(null != DanMuKuViewManager.findViewByTag(1002))
            DanMuKuViewManager.showView(1007, GuildTab.GUILD_RANK);
    }
}
