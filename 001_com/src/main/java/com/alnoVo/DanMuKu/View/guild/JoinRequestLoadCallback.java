package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.GuildMessage;
import com.app.protocol.GuildUserList;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Handles the first-page reply by replacing requests with the returned users. It posts 1006 when
 * none came back, so the no-data view shows, and 1002 otherwise; errors post 1003 or 1001.
 */
class JoinRequestLoadCallback implements ResultCallback {
	final GuildJoinRequestView view;
	
	JoinRequestLoadCallback(GuildJoinRequestView v) {
		view = v;
	}

	@Override
	public void onSuccess(int functionId, Object result) {
		GuildMessage response = (GuildMessage) result;
        GuildUserList list = response.getGuildUserList();

        // Cleared first, so a reload after a retry or an emptied list keeps no old entries.
        view.requests.clear();
        view.requests.addAll(list.getUsersList());

        if (list.getUsersList().size() == 0) {
            view.handler.sendEmptyMessage(1006);
        } else {
            view.handler.sendEmptyMessage(1002);
        }
	}

	@Override
	public void onNetError() {
		view.handler.sendEmptyMessage(1003);
	}

	@Override
	public void onFailure(int functionId, Object err) {
		view.handler.sendEmptyMessage(1001);
	}

}
