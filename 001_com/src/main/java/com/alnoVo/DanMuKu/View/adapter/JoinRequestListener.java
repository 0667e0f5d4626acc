/*
 * Receives the choice on a join request: true for accept, false for reject.
 */
package com.alnoVo.DanMuKu.View.adapter;

import com.app.protocol.GuildUserInfo;

public interface JoinRequestListener {
	void onDecision(GuildUserInfo request, boolean success);
}
