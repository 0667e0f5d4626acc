/*
 * Handles the info bar's login click, set only when logged out, by calling userService.logout().
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final GroupDetailView outer;

	LoginClickListener(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.userService.logout();
	}

}
