/*
 * Loads pages of the user's posts through GroupRequests, with a Handler that reshapes each answer
 * for BaseListLayout. On success the Handler updates postList and passes only the newly received
 * posts to the base class's handler; otherwise it passes an error code. loadData asks for the
 * first page. loadMoreData asks for the page after the last post held, using that post's id as the
 * cursor, and the shared Handler uses loadState to tell the two answers apart. A broadcast
 * receiver is registered only while the view is attached.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.veltevio.sdk.group.adapter2.PostListAdapter2;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own posts (group posts requested with the user's uid and no group),
 * 20 a page, newest first; a tap opens the post (page 3001). Post broadcasts
 * ("refresh_group_action") are applied while it is attached.
 */
public class MyPostListView extends BaseListLayout {

    // No field initializers: BaseListLayout's constructor already loads (loadData) before they would run.
    /** All posts loaded so far, as the server sent them. */
    GroupPostsData postList;
    /**
     * Non-null exactly while registered, which prevents a double register or a double unregister.
     */
    private MyPostListReceiver receiver;
    /**
     * Created on first use by resultHandler(), for the reason given above the fields.
     */
    private Handler resultHandler;

    /** Turns the server answer (GroupPostsData) into the list message BaseListLayout reads. */
    private Handler resultHandler() {
        if (resultHandler == null) {
            resultHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0 && msg.obj instanceof GroupPostsData) {
                        GroupPostsData page = (GroupPostsData) msg.obj;
                        // In a load-more answer the page is appended to what is already held, so
                        // 20 posts plus 20 gives 40. A first-page answer, or a load-more with
                        // nothing held, replaces the list.
                        if (loadState == LoadState.LOADING_MORE && postList != null) {
                            postList = postList.toBuilder().addAllPosts(page.getPostsList()).build();
                        } else {
                            postList = page;
                        }
                        // The base handler gets only this page's posts, as a new list, never the
                        // merged postList.
                        handler.obtainMessage(0, new ArrayList<PostData>(page.getPostsList())).sendToTarget();
                    } else {
                        // A what of 0 without a GroupPostsData is turned into -1, so it is never
                        // taken as success; other codes pass through unchanged.
                        handler.sendEmptyMessage(msg.what == 0 ? -1 : msg.what);
                    }
                }
            };
        }
        return resultHandler;
    }

    public MyPostListView(Context context) {
        super(context);
        init();
    }

    public MyPostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Items that are not PostData are ignored.
                if (item instanceof PostData) {
                    // The post goes into GroupConfig before the store is asked for 3001, so it is
                    // set when that page opens.
                    GroupConfig.groupSettings = (PostData) item;
                    GroupManager.getInstance().getStore().sendMessage(3001, null);
                }
            }
        });
    }

    private int uid() {
        Long uid = GroupManager.getInstance().getRegistry().getUserId();
        // A missing user id becomes 0; intValue narrows the Long to an int.
        return uid == null ? 0 : uid.intValue();
    }

    @Override
    protected void loadData() {
        // The same request as loadMoreData, but with cursor 0 and last argument 0. Both send the
        // uid, 0 in the slot after it, and pageSize as the count.
        GroupRequests.sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, uid(), 0, 0, pageSize, 0,
                resultHandler());
    }

    @Override
    protected void loadMoreData() {
        List<PostData> posts = postList == null ? new ArrayList<PostData>() : postList.getPostsList();
        // The cursor is the id of the last post held: posts 105, 98, 91 give 91. No posts gives 0,
        // the same cursor as the first page.
        int cursor = posts.isEmpty() ? 0 : posts.get(posts.size() - 1).getPostId();
        GroupRequests.sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, uid(), 0, cursor, pageSize, 1,
                resultHandler());
    }

    @Override
    protected void createAdapter() {
        adapter = new PostListAdapter2(getContext(), new ArrayList());
    }

    /** Loads the first page again. */
    public void reload() {
        startInitialLoad();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onAttachedToWindow can run again after a detach. The null check, together with the reset
        // in detach, gives one registration per attachment.
        if (receiver == null) {
            receiver = new MyPostListReceiver(this);
            getContext().registerReceiver(receiver, new IntentFilter("refresh_group_action"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, hence the null
            // check. The receiver is dropped before super finishes detaching.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetachedFromWindow();
    }
}
