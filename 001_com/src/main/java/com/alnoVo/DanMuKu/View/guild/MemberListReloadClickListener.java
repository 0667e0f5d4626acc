package com.alnoVo.DanMuKu.View.guild;

import android.view.View;

/**
 * Attached to the no-data view when no member list has loaded yet; a tap starts the load again.
 */
class MemberListReloadClickListener implements View.OnClickListener {
	final MemberListHandler handler;
	MemberListReloadClickListener(MemberListHandler h) {
		handler = h;
	}
	@Override
	public void onClick(View v) {
		handler.view.loadMembers();
	}
}
