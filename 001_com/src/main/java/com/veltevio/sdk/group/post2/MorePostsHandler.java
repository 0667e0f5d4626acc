/*
 * Appends a page returned by onLoadMore to the list. It ends the pull states, then, on success,
 * adds the page to groupData and splits it into pinned and ordinary posts. Pinned posts extend the
 * header and ordinary posts extend the adapter's list. An empty page shows a no-more message and
 * stops there, code 408 shows the network-error message, and other codes change nothing.
 */
package com.veltevio.sdk.group.post2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.resources.ResourceIds3;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.PostData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MorePostsHandler extends Handler {

	final GroupDetailView outer;

	MorePostsHandler(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (outer.context == null) {
			return;
		}
		outer.postList.stopRefresh();
		outer.postList.stopLoadMore();
		outer.postList.resetHeader();
		// topPosts is replaced for each page, so fillHeaderTop adds rows only for this page's
		// pinned posts.
		outer.topPosts = new ArrayList();
		List commonPosts = new ArrayList();
		switch (msg.what) {
			case 0:
				outer.topPosts.clear();
				commonPosts.clear();
				GroupPostsData moreData = (GroupPostsData) msg
						.obj;
				List postsItems = moreData.getPostsList();
				if (postsItems.size() == 0) {
					com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer.getResources().getString(ResourceIds3.no_more));
					return;
				}
				// groupData is non-null here, because posts only has items after a PostsHandler
				// success, which sets it.
				outer.groupData = outer.groupData.toBuilder()
						.addAllPosts(postsItems).build();
				Iterator iterator = postsItems.iterator();
				while (iterator.hasNext()) {
					PostData data = (PostData) iterator.next();
					if (data.getTopFlag() == 1) {
						outer.topPosts.add(data);
					} else {
						commonPosts.add(data);
					}
				}
				outer.topPostItems.addAll(outer.topPosts);
				// The header stays visible when earlier pages had pinned posts, even if this page
				// has none.
				if (outer.topPosts.size() != 0) {
					outer.fillHeaderTop();
				} else if (outer.topPostItems.size() == 0) {
					outer.headerTopLayout.setVisibility(View.GONE);
				} else {
					outer.headerTopLayout.setVisibility(View.VISIBLE);
				}
				outer.posts.addAll(commonPosts);
				outer.postAdapter.notifyDataSetChanged();
				commonPosts.clear();
				break;
			case 408:
				com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer.getResources().getString(ResourceIds3.text_net_error_gp));

				break;
			default:
				break;
		}
	}

}
