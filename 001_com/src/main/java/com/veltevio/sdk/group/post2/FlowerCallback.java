/*
 * Receives the group-state result requested by loadFlowerCount and posts a FlowerUpdateTask to the
 * view's postsHandler to update the red dot; failures change nothing.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.request.GroupCallback;
import com.veltevio.sdk.group.request.GroupResult;

class FlowerCallback implements GroupCallback {

	final GroupDetailView outer;

	FlowerCallback(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onSuccess(GroupResult info) {
		outer.postsHandler.post(new FlowerUpdateTask(this, info));
	}

	@Override
	public void onFailure() {

	}

}
