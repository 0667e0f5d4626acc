package com.alnoVo.DanMuKu.View.guild;

import android.view.View;

/**
 * Confirm action of the kick dialog: it shows the loading overlay, then sends the kick for the
 * current selection.
 */
class MemberKickClickListener implements View.OnClickListener {
	final GuildMemberListView view;
	
	MemberKickClickListener(GuildMemberListView v) {
		view = v;
	}

	@Override
	public void onClick(View v) {
		view.loadingView.setVisibility(View.VISIBLE);
        view.kickSelected();
	}
}
