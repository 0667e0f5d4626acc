/*
 * Retries from the load-failed view through loadPosts, which ignores taps within 2000 ms of the
 * last accepted load.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final GroupDetailView outer;

	RetryClickListener(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.loadPosts();
	}

}
