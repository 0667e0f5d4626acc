/*
 * Opens a tapped ordinary post. Header rows are ignored and the position is shifted past them:
 * with the info bar and pinned header as 2 headers, position 5 selects posts[3]. The post and its
 * index go into GroupConfig before store message 3001.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;
import android.widget.AdapterView;

import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.group.command.GroupConfig;

class PostItemClickListener implements AdapterView.OnItemClickListener {

	final GroupDetailView outer;

	PostItemClickListener(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
		int headerCount = outer.postList.getHeaderViewsCount();
		if (position < headerCount) {
			return;
		}
		GroupConfig.groupSettings = (PostData) outer.posts.get(position - headerCount);
		GroupConfig.groupId = position - headerCount;
		GroupDetailView.savedScrollPosition = outer.postList.getFirstVisiblePosition();
		com.veltevio.sdk.group.core.GroupManager.getInstance().getStore().sendMessage(3001, null);
	}

}
