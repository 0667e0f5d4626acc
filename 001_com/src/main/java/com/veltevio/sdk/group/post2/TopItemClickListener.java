/*
 * Opens a pinned post from the header. position indexes topPostItems, and GroupConfig.groupId is
 * set to -1 instead of the list index that PostItemClickListener stores, before dispatcher message
 * 3001.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.group.command.GroupConfig;

class TopItemClickListener implements View.OnClickListener {

	final GroupDetailView outer;
	final int position;

	TopItemClickListener(GroupDetailView outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	/**
	 * 点击顶部帖子
	 */
	@Override
	public void onClick(View view) {
		GroupConfig.groupSettings = (PostData) outer.topPostItems.get(position);
		GroupDetailView.savedScrollPosition = outer.postList.getFirstVisiblePosition();
		GroupConfig.groupId = -1;
		outer.dispatcher.sendMessage(3001, null);
	}

}
