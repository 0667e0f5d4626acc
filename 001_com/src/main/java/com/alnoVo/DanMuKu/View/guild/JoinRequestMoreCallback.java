package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.GuildMessage;
import com.app.protocol.GuildUserList;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Handles a next-page reply by appending the returned users to requests. It posts 1005 to redraw,
 * or 1007 ("no more") when the page is empty; errors post 1003 or 1001.
 */
class JoinRequestMoreCallback implements ResultCallback {
	final GuildJoinRequestView view;
	
	JoinRequestMoreCallback(GuildJoinRequestView v) {
		view = v;
	}

	@Override
	public void onSuccess(int functionId, Object result) {
		GuildMessage response = (GuildMessage) result;
        GuildUserList list = response.getGuildUserList();

        // Appended, not replaced, because requests already holds the earlier pages, and the whole
        // list is handed to the adapter again on 1005.
        view.requests.addAll(list.getUsersList());

        Logger.debug("guild", "size: " + list.getUsersList().size());

        if (list.getUsersList().size() == 0) {
            view.handler.sendEmptyMessage(1007);
        } else {
            view.handler.sendEmptyMessage(1005);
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
