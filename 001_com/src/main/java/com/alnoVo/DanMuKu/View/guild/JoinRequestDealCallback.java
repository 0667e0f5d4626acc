package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.GuildMessage;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Carries the server's answer to one accept or deny back to GuildJoinRequestView. Success stores
 * the deal result on the view and posts 1004, a network error posts 1003, and any other failure
 * posts 1001; JoinRequestHandler handles all three.
 */
class JoinRequestDealCallback implements ResultCallback {
	private final JoinRequestDealListener listener;
	
	JoinRequestDealCallback(JoinRequestDealListener l) {
		listener = l;
	}

	@Override
	public void onSuccess(int functionId, Object result) {
		GuildMessage response = (GuildMessage) result;
        listener.view.dealResult = response.getDealResponse().getResult();

        Logger.debug("guild", "deal join response: " + listener.view.dealResult);
        listener.view.handler.sendEmptyMessage(1004);
	}

	@Override
	public void onNetError() {
		listener.view.handler.sendEmptyMessage(1003);
	}

	@Override
	public void onFailure(int functionId, Object err) {
		listener.view.handler.sendEmptyMessage(1001);
	}

}
