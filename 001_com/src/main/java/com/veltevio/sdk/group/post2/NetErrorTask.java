/*
 * Removes the network-error dialog through the tracker; InfoCallback posts this task on login
 * failure and cancels it on login start.
 */
package com.veltevio.sdk.group.post2;

import com.app.resources.ResourceIds3;

class NetErrorTask implements Runnable {

	final GroupDetailView outer;

	NetErrorTask(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().removeDialog(ResourceIds3.guopan_net_error_gp);
	}

}
