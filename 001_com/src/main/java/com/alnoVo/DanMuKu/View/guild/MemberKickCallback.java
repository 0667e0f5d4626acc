package com.alnoVo.DanMuKu.View.guild;

import com.app.protocol.GuildDealResponse;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildMessage;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Reports the result of removing the selected members to GuildMemberListView through its handler.
 * It posts 4 on success and 5 for the Others result, and 3 on a network error or any other
 * failure.
 */
class MemberKickCallback implements ResultCallback {
	final GuildMemberListView view;
	/**
	 * Number of members sent in the kick; on success it is subtracted from the stored member
	 * count.
	 */
	final int size;
	
	MemberKickCallback(GuildMemberListView v, int s) {
		view = v;
		size = s;
	}

	@Override
	public void onSuccess(int functionId, Object result) {
		GuildMessage response = (GuildMessage) result;
        GuildDealResponse resp = response.getDealResponse();
        switch (resp.getResult()) {
            case XXGuildDealRequestResultTypeSucceed:
                view.handler.sendEmptyMessage(4);
                // Skipped when there is no guild info. Otherwise every field is copied unchanged
                // except the member count: for example, 50 members with 3 kicked become 47.
                if (DanMuKuService.guildInfo != null) {
                    // 用踢出后的成员数重建公会信息
                    DanMuKuService.guildInfo = GuildInfo.newBuilder().setGuildId(DanMuKuService.guildInfo.getGuildId()).setGuildName(DanMuKuService.guildInfo.getGuildName()).
                            setIconUrl(DanMuKuService.guildInfo.getIconUrl()).setAnnouncement(DanMuKuService.guildInfo.getAnnouncement()).setMemberCount(DanMuKuService.guildInfo.getMemberCount() - size).setMaxMemberCount(DanMuKuService.guildInfo.getMaxMemberCount()).
                            setGuildLevel(DanMuKuService.guildInfo.getGuildLevel()).setGuildScore(DanMuKuService.guildInfo.getGuildScore()).setOwnerName(DanMuKuService.guildInfo.getOwnerName()).setGameName(DanMuKuService.guildInfo.getGameName()).setMemberType(DanMuKuService.guildInfo.getMemberType()).build();
                }
                break;
            case XXGuildDealRequestResultTypeOthers:
                view.handler.sendEmptyMessage(5);
                break;
        }
	}

	@Override
	public void onNetError() {
		view.handler.sendEmptyMessage(3);
	}

	@Override
	public void onFailure(int functionId, Object err) {
		view.handler.sendEmptyMessage(3);

	}

}
