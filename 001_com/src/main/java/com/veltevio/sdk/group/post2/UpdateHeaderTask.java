/*
 * Runs on the view's queue after login progress and copies the user's level, flower count and sign
 * state into the info bar, using the same sign rules as FlowerReceiver.
 */
package com.veltevio.sdk.group.post2;

import com.app.protocol.UserInfo;

class UpdateHeaderTask implements Runnable {

	final InfoCallback outer;

	UpdateHeaderTask(InfoCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		UserInfo info = outer.outer.outer.userService.getUserInfo();
		outer.outer.outer.infoBar.setLevel(info.getLevel());
		outer.outer.outer.infoBar.setFlowerNum(info.getFlowerCount());
		boolean sign = info.getSignState() != 0;
		boolean bigSgn = (info.getSignState() % 2) == 0;
		outer.outer.outer.infoBar.setSignState(sign, bigSgn);
	}

}
