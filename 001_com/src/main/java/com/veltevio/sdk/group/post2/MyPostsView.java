/*
 * Puts a MyPostListView, with its own empty-list text, under the bar built by PageBar, and leaves
 * through the group store's onPause when the bar's back label is tapped. The list does its own
 * loading, paging and item taps, so this page only assembles the views and handles the exit.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.widget.MyPostListView;

/**
 * Pages 3009 / 3012: the signed-in user's own posts (MyPostListView) under a top bar.
 */
public class MyPostsView extends GroupContentView {

    private MyPostListView postListView;

    public MyPostsView(Context context, Object data) {
        super(context, data);
        postListView = new MyPostListView(context);
        postListView.setNoDataView("还没有发过帖子");
        PageBar.page(this, PageBar.label(context, "我的帖子"), postListView);
    }

    @Override
    protected void onBack() {
        // The same exit step the other pages here use: the store's onPause closes this page.
        GroupManager.getInstance().getStore().onPause();
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }
}
