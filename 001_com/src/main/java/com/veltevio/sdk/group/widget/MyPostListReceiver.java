/*
 * Receives post change broadcasts and applies them to the post list of the MyPostListView given at
 * construction. Each intent carries an action key and a serialized PostData. Keys 6, 7 and 8
 * replace, remove or prepend that post in a rebuilt list, then mark the view as refreshing and
 * send the new list to its handler as message 0; key 9 asks the view to reload.
 */
package com.veltevio.sdk.group.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.sdk.proto.bbs.model.PostData;
import com.garrofen.utils.log.Logger;

import java.util.List;

class MyPostListReceiver extends BroadcastReceiver {

    final MyPostListView listView;

    MyPostListReceiver(MyPostListView listview) {
        super();
        this.listView = listview;
    }

    public void onReceive(Context context, Intent intent) {
    // This log line reads the extras outside the try, so an intent without extras throws here
    // instead of being caught.
    Logger.debug("MyPostListView", "" + intent.getExtras().getInt("action_key"));
    try {
        int key = intent.getExtras().getInt("action_key");
        intent.getExtras().getInt("position");
        // Parsed before the switch, so if parsing fails no key, including 9, takes effect.
        PostData data = PostData.parseFrom(intent.getExtras().getByteArray("data"));
        switch (key) {
	        case 6:
	            List<PostData> allPost =  listView.postList.getPostsList();
	            if(null != allPost)
	            {
			        for(int i=0; i<allPost.size(); ++i)
			        {
			            // Posts are matched by id; only the first match is replaced, then the loop
			            // stops.
			            if(allPost.get(i).getPostId() == data.getPostId())
			            {
	                        listView.postList = listView.postList.toBuilder().setPosts(i, data).build();
	                        listView.loadState = LoadState.REFRESHING;
	                        listView.handler.obtainMessage(0, listView.postList.getPostsList()).sendToTarget();
	                        break;
			            }
			        }
	            }
	            break;
	        case 7:
	            List<PostData> posts = listView.postList.getPostsList();
	            if(null != posts)
	            {
                    for(int i=0; i<posts.size(); ++i)
                    {
                        if(posts.get(i).getPostId() == data.getPostId())
                        {
        		            listView.postList = listView.postList.toBuilder().removePosts(i).build();
        		            listView.loadState = LoadState.REFRESHING;
        		            listView.handler.obtainMessage(0,  listView.postList.getPostsList()).sendToTarget();
                            break;
                        }
                    }
	            }
	            break;
	        // Key 8 inserts the post at index 0, before all existing posts.
	        case 8:
	            // 插入数据
	            listView.postList = listView.postList.toBuilder().addPosts(0, data).build();
	            listView.loadState = LoadState.REFRESHING;
	            listView.handler.obtainMessage(0, listView.postList.getPostsList()).sendToTarget();
	            break;
	        case 9:
	            listView.reload();
	            break;
	        default:
	            break;
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
}
