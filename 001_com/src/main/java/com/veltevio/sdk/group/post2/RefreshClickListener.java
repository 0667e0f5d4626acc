/*
 * Reloads the outer GroupDetailView's posts whenever the attached view is clicked.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final GroupDetailView outer;

	RefreshClickListener(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.loadPosts();
	}

}
