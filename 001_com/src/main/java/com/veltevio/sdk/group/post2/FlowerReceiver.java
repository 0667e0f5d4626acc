/*
 * Copies the user's level, flower count and sign state from the user service into the info bar
 * each time the flower broadcast, registered in GroupDetailView.hide, arrives.
 */
package com.veltevio.sdk.group.post2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.protocol.UserInfo;

class FlowerReceiver extends BroadcastReceiver {

	final GroupDetailView outer;

	FlowerReceiver(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UserInfo userInfo = outer.userService.getUserInfo();
		outer.infoBar.setLevel(userInfo.getLevel());
		outer.infoBar.setFlowerNum(userInfo.getFlowerCount());
		// sign is false only for state 0, and bigSgn is true for even states: 0 gives (false,
		// true), 2 gives (true, true) and 3 gives (true, false).
		boolean sign = userInfo.getSignState() != 0;
		boolean bigSgn = (userInfo.getSignState() % 2) == 0;
		outer.infoBar.setSignState(sign, bigSgn);
	}

}
