/*
 * Applies post changes broadcast by other screens to the group detail view's cached group data.
 * Each intent carries an action key and a serialized post. Action 9 asks the view to reload. The
 * other handled actions rebuild the immutable group message and send it to the view's posts
 * handler as message 0 so the list is redrawn.
 */
package com.veltevio.sdk.group.post2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltevio.sdk.proto.bbs.model.PostData;

import java.util.List;

class DataRefreshReceiver extends BroadcastReceiver {
	
	final GroupDetailView presenter;
	
	DataRefreshReceiver(GroupDetailView detailView) {
		this.presenter = detailView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e("refreshData", intent.getExtras().getInt("action_key") + "");
		try {
			int key = intent.getExtras().getInt("action_key");
			intent.getExtras().getInt("position");
			// The post is parsed before the switch, so a missing or malformed "data" extra throws
			// into the catch and is ignored, even for action 9, which never uses it.
			PostData data = PostData.parseFrom(intent.getExtras().getByteArray("data"));
			
			switch(key) {
			
			// reload everything
			case 9:
				presenter.onRefresh();
				break;
				
			// new post goes to the top
			case 8:
				// The protobuf message is immutable, so a copy is built with the new post inserted
				// at index 0 and stored back on the view.
				presenter.groupData = presenter.groupData.toBuilder().addPosts(0, data).build();
				presenter.postsHandler.obtainMessage(0, presenter.groupData).sendToTarget();
				
				break;
				
			// remove the post with the same id
			case 7:
				List<PostData> posts = presenter.groupData.getPostsList();
				// Posts are matched by id and only the first match is removed. With no match,
				// nothing is sent to the handler.
				for (int i = 0; posts != null && i < posts.size(); i++) {
					if (posts.get(i).getPostId() == data.getPostId()) {
						presenter.groupData = presenter.groupData.toBuilder().removePosts(i).build();
						presenter.postsHandler.obtainMessage(0, presenter.groupData).sendToTarget();
						break;
					}
				}
				
				break;
				
			// replace the post with the same id
			case 6:
				List<PostData> posts1 = presenter.groupData.getPostsList();
				for (int i = 0; posts1 != null && i < posts1.size(); i++) {
					if (posts1.get(i).getPostId() == data.getPostId()) {
						// setPosts keeps the post's index, so the list order is unchanged.
						presenter.groupData = presenter.groupData.toBuilder().setPosts(i, data).build();
						presenter.postsHandler.obtainMessage(0, presenter.groupData).sendToTarget();
						
						break;
					}
				}
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
