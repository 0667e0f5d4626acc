/*
 * Handles the join button. Without a valid login it shows the login dialog. If the user already
 * has a guild it shows a toast, since only one guild may be joined. Otherwise it opens view 1400
 * with the id of the guild at the button's position.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;

import com.app.protocol.GuildInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.ToastUtils;

class JoinGuildClickListener implements View.OnClickListener {

    final GuildListAdapter guildAdapter;

    JoinGuildClickListener(GuildListAdapter guildAdapter) {
        this.guildAdapter = guildAdapter;
    }

    @Override
    public void onClick(View view) {
        if(!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
        } else {
            if(DanMuKuService.hasGuild()) {
                ToastUtils.show(guildAdapter.context, "只能加入一个公会", true);
            } else {
                // The tag is the Integer position set in GuildListAdapter.getView, unboxed here to
                // index the adapter's live guild list.
                int pos = (int) view.getTag();
                DanMuKuViewManager.showView(1400, ((GuildInfo) guildAdapter.guilds.get(pos)).getGuildId());
            }
        }
    }
}
