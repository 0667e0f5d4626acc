/*
 * Runs after the 500 ms delay set in loadPosts and starts the user service login, with
 * InfoCallback receiving its progress.
 */
package com.veltevio.sdk.group.post2;

class LoadInfoTask implements Runnable {

	final GroupDetailView outer;

	LoadInfoTask(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.userService.startLogin(outer.context, new InfoCallback(this));
	}

}
