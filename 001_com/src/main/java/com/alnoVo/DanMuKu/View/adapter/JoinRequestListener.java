package com.alnoVo.DanMuKu.View.adapter;

import com.app.protocol.GuildJoinRequest;

public interface JoinRequestListener {
	/**
	 * success is true from the accept button and false from the reject button.
	 */
	void onDecision(GuildJoinRequest request, boolean success);
}
