package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.GuildMessage;
import com.app.protocol.GuildUserList;
import com.alnoVo.DanMuKu.View.adapter.GuildMemberAdapter;
import com.garrofen.view.common.callback.ResultCallback;

class MemberListLoadCallback implements ResultCallback {
	final GuildMemberListView view;
	
	MemberListLoadCallback(GuildMemberListView v) {
		view = v;
	}

	// 获得公会成员列表
	@Override
	public void onSuccess(int functionId, Object result) {
		try {
			GuildMessage response = (GuildMessage) result;
			// Only the member-list reply (cmd 14) counts as success. Any other result, or an exception while reading
			// the response, takes the failure path.
			if (response.getCmd() == 14) {
				GuildUserList temp = response.getGuildUserList();
				view.members = temp.getUsersList();
				// A fresh adapter is built per load; message 1 attaches it to the list.
				view.adapter = new GuildMemberAdapter(view.context, view.members, view.managerLayout);
				view.handler.sendEmptyMessage(1);

			}
			else {
				view.getGuildMemberFail();
			}
		} catch (Exception e) {
			view.getGuildMemberFail();
		}
	}

	@Override
	public void onNetError() {
		view.getGuildMemberFail();
	}

	@Override
	public void onFailure(int functionId, Object err) {
		view.getGuildMemberFail();
	}
	
}
