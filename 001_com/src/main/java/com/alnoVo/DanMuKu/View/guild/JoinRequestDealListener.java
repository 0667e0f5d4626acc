package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.XXGuildDealRequestType;
import com.app.protocol.GuildUserInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.View.adapter.JoinRequestListener;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.garrofen.utils.log.Logger;

/**
 * Takes a row's accept or deny from the adapter and sends that decision to the server for the
 * current guild.
 */
class JoinRequestDealListener implements JoinRequestListener {
	final GuildJoinRequestView view;
	
	JoinRequestDealListener(GuildJoinRequestView v) {
		view = v;
	}
	
	/**
     * 收到处理回调
     *
     * @param request  请求
     * @param accepted 是否同意
     */
	@Override
	public void onDecision(GuildUserInfo request, boolean accepted) {
		Logger.debug("guild", request.getName());
        view.showLoading();

        // 101 marks a decision in flight, so onLoadMore starts no page until JoinRequestHandler
        // resets the state on the reply.
        view.state = 101;

        XXGuildDealRequestType type;
        if (accepted) {
            type = XXGuildDealRequestType.XXGuildDealRequestTypeAccept;
        } else {
            type = XXGuildDealRequestType.XXGuildDealRequestTypeDeny;
        }


        // Stored before the request goes out, so they are in place when JoinRequestHandler reads
        // them on code 1004 to word the toast and remove the row.
        view.pendingRequest = request;
        view.accepted = accepted;

        GuildRequest.dealGuildRequest(
                DanMuKuService.guildInfo.getGuildId(),
                request.getUid(),
                type,
                new JoinRequestDealCallback(this));
	}
}
