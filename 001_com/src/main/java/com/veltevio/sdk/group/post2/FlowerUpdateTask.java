/*
 * Shows the red dot when the group-state count is positive and hides it otherwise, storing the
 * choice in the static hasNewFlower so initViews can restore it in a view built later.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.request.GroupResult;

class FlowerUpdateTask implements Runnable {

	final FlowerCallback outer;
	final GroupResult info;

	FlowerUpdateTask(FlowerCallback outer, GroupResult info) {
		this.outer = outer;
		this.info = info;
	}

	@Override
	public void run() {
		if (info.getCount() > 0) {
			outer.outer.redDot.setVisibility(View.VISIBLE);
			GroupDetailView.hasNewFlower = true;
		} else {
			outer.outer.redDot.setVisibility(View.INVISIBLE);
			GroupDetailView.hasNewFlower = false;
		}
	}

}
