/*
 * Handles a tap on a whole guild row. The row's tag holds its GuildViewHolder. If the my-guild tip
 * is visible, the tap goes to the rank listener; otherwise it goes to the join listener with the
 * join button, whose tag carries the position.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;

class GuildItemClickListener implements View.OnClickListener {

    final GuildListAdapter guildAdapter;

    GuildItemClickListener(GuildListAdapter guildAdapter) {
        this.guildAdapter = guildAdapter;
    }

    @Override
    public void onClick(View view) {
        GuildViewHolder holder = (GuildViewHolder) view.getTag();
        if (holder.myGuildTip.getVisibility() == View.VISIBLE) {
            guildAdapter.onRankClick.onClick(holder.myGuildButton);
        } else {
            guildAdapter.onJoinClick.onClick(holder.joinButton);
        }
    }
}
