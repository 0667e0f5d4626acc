package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Utils.LoginDataUtility;

class MessageCenterReceiver extends BroadcastReceiver {
	final MessageCenterActivity activity;
	
	MessageCenterReceiver(MessageCenterActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LoginDataUtility.isLoginValid()) {
			// 登录成功后获取我的消息
			activity.messageLoader.loadMyMessages();
			if (activity.noticeLoader != null) {
				activity.noticeLoader.reload();
			}
			if (activity.loginStateView != null) {
				activity.loginStateView.onLoggedIn();
			}
		} else {
			if (activity.loginStateView != null) {
				activity.loginStateView.onLoggedOut();
			}
		}
	}

}
