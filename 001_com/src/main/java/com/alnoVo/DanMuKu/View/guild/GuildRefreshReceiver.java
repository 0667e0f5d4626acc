/*
 * Reloads the given GuildListView for its current ranking on every broadcast it receives;
 * GuildListView registers it for the guild-info-changed action.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuildRefreshReceiver extends BroadcastReceiver {
	final GuildListView guildListView;

	GuildRefreshReceiver(GuildListView listView) {
		guildListView = listView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		guildListView.switchRankType(this.guildListView.getGuildRankType());
	}
}
