/*
 * Handles the first-page posts reply for loadPosts and onRefresh. On success it stores the
 * response and its group in GroupConfig and refreshes the title, counts and join buttons. It then
 * rebuilds the ordinary list and the pinned header from scratch, restores the saved scroll
 * position and decides whether loading more stays possible. On failure it shows the failure view
 * when nothing is listed, and otherwise a network-error message.
 */
package com.veltevio.sdk.group.post2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.resources.ResourceIds3;
import com.veltevio.sdk.proto.bbs.model.GroupInfo;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.group.command.GroupConfig;
import com.garrofen.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PostsHandler extends Handler {

	final GroupDetailView outer;

	PostsHandler(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (outer.context == null) {
			return;
		}
		outer.hideLoading();
		// topPosts is a fresh empty list from here on, so in the failure branch only posts decides
		// between the failure view and the message.
		outer.topPosts = new ArrayList();
		List commonPosts = new ArrayList();
		switch (msg.what) {
			case 0:
				GroupPostsData groupData = (GroupPostsData) msg.obj;
				outer.groupData = groupData;
				GroupConfig.defaultGroup = groupData.getGroupInfo();
				if (GroupConfig.defaultGroup != null && outer.memberCountView != null) {
					GroupInfo group = GroupConfig.defaultGroup;
					outer.setTitle(group.getName());
					outer.memberCountView.setText(FormatUtils.formatCount(group.getMemberCount()));
					outer.postCountView.setText(FormatUtils
							.formatCount(group.getPostCount()));
					outer.updateJoinButtons();
				}
				outer.posts.clear();
				outer.topPosts.clear();
				commonPosts.clear();
				outer.topPostItems.clear();
				outer.clearHeaderViews();
				List posts = groupData.getPostsList();
				Iterator iterator = posts.iterator();
				while (iterator.hasNext()) {
					PostData postData = (PostData) iterator.next();
					if (postData.getTopFlag() == 1) {
						outer.topPosts.add(postData);
					} else {
						commonPosts.add(postData);
					}
				}
				outer.topPostItems.addAll(outer.topPosts);
				if (outer.topPosts.size() != 0) {
					outer.fillHeaderTop();
				} else {
					outer.headerTopLayout.setVisibility(View.GONE);
				}
				outer.posts.addAll(commonPosts);
				outer.postAdapter.notifyDataSetChanged();
				try {
					// Any exception from setSelection is ignored, leaving the list where it is.
					outer.postList.setSelection(GroupDetailView.savedScrollPosition);
				} catch (Exception e) {
				}
				if (outer.posts.size() == 0 && outer.topPosts.size() == 0) {
					outer.noDataView.setVisibility(View.VISIBLE);
				}
				// A page size that isn't a multiple of 20 marks the last page: 13 posts disables
				// pull-to-load, while 20 or 40 keeps it. When the saved position exceeds 20 the
				// request size was larger, so loading stays on.
				if (posts.size() % 20 != 0
						&& GroupDetailView.savedScrollPosition <= 20) {
					outer.postList.setPullLoadEnable(false);
				} else {
					outer.postList.setPullLoadEnable(true);
				}
				commonPosts.clear();
				break;
			default:
				if (outer.posts.size() == 0 && outer.topPosts.size() == 0) {
					outer.loadFailedView.setVisibility(View.VISIBLE);
				} else {
					com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer.context.getString(ResourceIds3.text_net_error_gp));
				}
				break;
		}
	}

}
