/*
 * Handles the info bar's more click: a logged-out user gets userService.logout(), and a logged-in
 * one triggers store message 3009.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final GroupDetailView outer;

	MoreClickListener(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if (!outer.userService.isLoggedIn()) {
			outer.userService.logout();
		} else {
			com.veltevio.sdk.group.core.GroupManager.getInstance().getStore().sendMessage(3009, null);
		}
	}

}
