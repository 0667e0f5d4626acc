package com.alnoVo.DanMuKu.View.guild;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

/**
 * Runs on the main looper and applies each load and kick outcome to GuildMemberListView by message
 * code. 1 is loaded, 2 is load failed, 3 is kick failed, 4 is kicked, 5 is an unknown kick result,
 * and 6 shows the no-data view.
 */
class MemberListHandler extends Handler {
	
	final GuildMemberListView view;
	
	MemberListHandler(GuildMemberListView v, Looper looper) {
		super(looper);
		
		view = v;
	}
	
	 @Override
     public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
             case 1:
                 // 加载成功
                 view.loadingView.setVisibility(View.GONE);

                 try {
                     // The title reads label, loaded count, "/", capacity. When the guild reports
                     // 0 members and a 0 maximum, the capacity shown is 200: 5 loaded members give
                     // "…5/200".
                     if (DanMuKuService.guildInfo.getMemberCount() == 0 && DanMuKuService.guildInfo.getMaxMemberCount() == 0)
                     {
                         view.titleView.setText(view.context.getString(R.string.guild_member_list) + view.members.size() + "/" + 200);

                     } else {
                         view.titleView.setText(view.context.getString(R.string.guild_member_list) + view.members.size() + "/" + DanMuKuService.guildInfo.getMaxMemberCount());
                     }
                 } catch (Exception e) {
                     // If building the title throws, it uses the counts stored in the guild info
                     // instead of the loaded list size.
                     view.titleView.setText(view.context.getString(R.string.guild_member_list) + DanMuKuService.guildInfo.getMemberCount() + "/" + DanMuKuService.guildInfo.getMaxMemberCount());

                 }

                 // MemberListCallback built this adapter just before posting 1; setting it here
                 // puts the new list on screen.
                 view.listView.setAdapter(view.adapter);

                 if (DanMuKuService.guildInfo.getMemberType() != -1) {
                     view.manageButton.setVisibility(View.VISIBLE);
                 }

                 break;

             case 2:
                 // 加载失败
                 view.loadingView.setVisibility(View.GONE);
                 ToastUtils.show(view.context, (String) msg.obj, true);

                 break;

             case 3:
                 // 踢人失败
                 view.loadingView.setVisibility(View.GONE);
                 ToastUtils.show(view.context, "踢出失败", true);

                 break;

             case 4:
                 // 成功踢出
                 ToastUtils.show(view.context, "成功踢出", true);
                 view.manageButton.setText("管理");
                 view.adapter.setSelectMode(false);
                 // The loading view stays visible: the kick click showed it, and loadMembers shows
                 // it again until the reload answers.
                 view.loadMembers();
                 break;

             case 5:
                 view.loadingView.setVisibility(View.GONE);
                 ToastUtils.show(view.context, "未知错误", true);
                 break;

             case 6:
                 // Null members means no list was ever loaded, and an empty list means the guild
                 // returned none. Both make a tap on the no-data view reload; if an earlier
                 // non-empty list is still shown, nothing changes.
                 if (view.members == null) {
                     view.noDataView.setVisibility(View.VISIBLE);
                     view.noDataView.setOnClickListener(new MemberListReloadClickListener(this));
                 } else if (view.members.size() == 0) {
                     view.noDataView.setVisibility(View.VISIBLE);
                     view.noDataView.setOnClickListener(new MemberListEmptyClickListener(this));
                 }
                 break;
         }
     }
}
