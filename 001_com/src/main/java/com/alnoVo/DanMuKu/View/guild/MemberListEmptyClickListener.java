package com.alnoVo.DanMuKu.View.guild;

import android.view.View;

/**
 * Attached to the no-data view when a load returned zero members; a tap reloads the member list.
 */
class MemberListEmptyClickListener implements View.OnClickListener {

	final MemberListHandler handler;
	MemberListEmptyClickListener(MemberListHandler h) {
		handler = h;
	}
	
	@Override
	public void onClick(View v) {
		handler.view.loadMembers();
	}

}
