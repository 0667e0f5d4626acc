/*
 * Listens to the login started by LoadInfoTask. Start cancels any pending error task, progress
 * posts an UpdateHeaderTask to refresh the info bar, and failure posts refreshErrorTask, each on
 * the view's own queue.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.net.http.ActionListener;

class InfoCallback implements ActionListener {

	final LoadInfoTask outer;

	InfoCallback(LoadInfoTask outer) {
		this.outer = outer;
	}

	@Override
	public void onProgress(int progress, Object obj) {
		outer.outer.post(new UpdateHeaderTask(this));
	}

	@Override
	public void onFailure(int errorCode, Object errorMessage) {
		outer.outer.post(outer.outer.refreshErrorTask);
	}

	@Override
	public void onStart() {
		outer.outer.removeCallbacks(outer.outer.refreshErrorTask);
	}

}
