package com.alnoVo.DanMuKu.View.guild;

import android.view.View;

/**
 * Back button in the title bar; it closes the member list the same way the back key does.
 */
class MemberListBackClickListener implements View.OnClickListener {
	final GuildMemberListView view;

	MemberListBackClickListener(GuildMemberListView v) {
		view = v;
	}

	@Override
	public void onClick(View v) {
		view.closeView();
	}
}
