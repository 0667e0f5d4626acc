/*
 * Shows one group's post list, with a user info bar and a pinned-post header above it, and drives
 * the requests that fill them. The constructor builds the views, wires listeners, shows the cached
 * GroupConfig.defaultGroup and calls loadPosts. loadPosts sends a posts request answered by
 * PostsHandler, a delayed login through LoadInfoTask and a group-state request answered by
 * FlowerCallback. Pull-to-refresh asks for the first page again, and pull-to-load asks for the
 * next 20 posts through MorePostsHandler. The helper classes share state through package-private
 * fields, and other views share it through the static savedScrollPosition and hasNewFlower and
 * through GroupConfig.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;
import com.veltevio.sdk.group.adapter2.PostListAdapter;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.request.GroupRequest;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.group.request.GroupStatusRequest;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.veltevio.sdk.group.widget.MyInfoBarView;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表
 *
 */
public class GroupDetailView extends GroupContentView implements View.OnClickListener,
        PullRefreshListener {
    /**
     * First visible list position, saved before leaving for a post or the new-post screen.
     * loadPosts sizes its request from it and PostsHandler scrolls back to it. It is reset to 0 on
     * refresh and on back.
     */
    static int savedScrollPosition = 0;
    /**
     * Whether the red dot is showing; static so that a newly built view starts in the same state.
     */
    static boolean hasNewFlower = false;
    private LinearLayout headerTopTextLayout;
    LinearLayout headerTopLayout;
    ExListView postList;
    /**
     * Pinned posts (top flag 1) from the latest response only; each handler assigns a fresh list
     * before filling it.
     */
    List topPosts;
    /**
     * The list handed to postAdapter in initPostList; handlers clear and add to it rather than
     * assign a new list, so the adapter sees the changes.
     */
    List posts;
    PostListAdapter postAdapter;
    /**
     * Latest posts response; null until the first success, and onClick refuses a join while it is
     * null.
     */
    GroupPostsData groupData;
    private int groupId = -1;
    private View loadingView;//loading
    View noDataView;
    View loadFailedView;
    View joinGroupView;
    View postNewView;
    View joiningView;
    TextView memberCountView;
    TextView postCountView;
    private TextView groupNameView2;
    MyInfoBarView infoBar;
    private View backView;
    View redDot;
    DataRefreshReceiver msgReceiver;
    FlowerReceiver flowerReceiver;

    /**
     * Every pinned post shown in the header, accumulated across load-more pages;
     * TopItemClickListener indexes into it by row.
     */
    List topPostItems = new ArrayList();

    /**
     * initViews must run before bindListeners, which sets listeners on the views it finds, and
     * before loadPosts, which needs loadingView.
     */
    public GroupDetailView(Context context, int groupId) {
        super(context, groupId);
        cancelable = false;
        this.groupId = groupId;
        setContentView(LayoutIds.view_group_detail_guopan);
        initViews();
        bindListeners();
        setupContent();
        loadPosts();
    }

    @Override
    public void pause() {
        super.pause();
        // Refreshes the info bar name only when a non-empty nickname is available.
        if (infoBar != null && !StringUtils3.isEmpty(userService.getNickname())) {
            infoBar.setName(userService.getNickname());
        }
    }

    @Override
    protected void setTitle(CharSequence title) {

        // When both multi-group and group-switch are enabled, appends a smaller, coloured,
        // clickable "[切换]" label whose SwitchSpan reloads the posts; otherwise the title is set
        // unchanged.
        if (com.veltevio.sdk.group.core.GroupManager.getInstance().getConfig().multiGroupEnabled && com.veltevio.sdk.group.core.GroupManager.getInstance().getConfig().groupSwitchEnabled) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(title);
            spannable.append("    ");
            SpannableString sp = new SpannableString("[切换]");
            sp.setSpan(new RelativeSizeSpan(0.9f), 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new SwitchSpan(this), 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#57a2ff")), 0,
                    sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(sp);
            super.setTitle(spannable);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Shows what is already known of the group (its name and join state) before the posts arrive.
     */
    private void setupContent() {
        if (GroupConfig.defaultGroup != null) {
            setTitle(GroupConfig.defaultGroup.getName());
            updateJoinButtons();
        }
    }

    private void initViews() {
        this.backView = findViewById(ResourceIds2.view_back);
        this.joinGroupView = findViewById(ResourceIds2.tv_join_group);
        this.postNewView = findViewById(ResourceIds2.btn_post_new);
        this.groupNameView2 = (TextView) findViewById(ResourceIds2.tv_group_name);
        memberCountView = (TextView) findViewById(ResourceIds2.tv_group_member);
        postCountView = (TextView) findViewById(ResourceIds2.tv_group_post);
        setTitle("");
        initPostList();
        this.loadingView = findViewById(ResourceIds2.view_loading_guopan);
        this.joiningView = findViewById(ResourceIds2.view_loading);
        TextView tv = (TextView) joiningView
                .findViewById(ResourceIds2.tv_loading_sending);
        tv.setText(ResourceIds3.view_group_detail_joining);
        loadFailedView = findViewById(ResourceIds2.view_load_data_failed);
        noDataView = findViewById(ResourceIds2.view_no_data);
        redDot = findViewById(ResourceIds2.red_dot);
        // Restores a red dot left on by an earlier view; only the visible case is set here, so
        // otherwise the layout's own visibility applies.
        if (hasNewFlower) {
            redDot.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflates the pinned-post header and keeps its two layouts: the outer one stays hidden until
     * pinned posts arrive, and the inner one receives one row per pinned post.
     */
    private View getHeaderView() {
        View headerView = contentLoader.inflateView(
                LayoutIds.view_group_detail_header, null);

        // The cast requires the header's tag to be a String or null.
        Logger.debug("GuopanGroupDetailView", (String) headerView.getTag());

        headerTopLayout = (LinearLayout) headerView
                .findViewById(ResourceIds2.view_group_detail_header_top_layout);
        headerTopTextLayout = (LinearLayout) headerView.findViewById(ResourceIds2.view_group_detail_header_top_text_layout);
        return headerView;
    }

    private void initPostList() {
        postList = (ExListView) findViewById(ResourceIds2.lv_postlist);
        infoBar = new MyInfoBarView(getContext());
        // The info bar is the first header and the pinned-post header the second, so post
        // positions in the list are shifted by both; PostItemClickListener subtracts
        // getHeaderViewsCount for that reason.
        postList.addHeaderView(infoBar, null, false);
        postList.addHeaderView(getHeaderView(), null, false);
        headerTopLayout.setVisibility(View.GONE);
        postList.setPullRefreshEnable(true);
        postList.setPullLoadEnable(true);
        postList.setXListViewListener(this);
        posts = new ArrayList();
        postAdapter = new PostListAdapter(context, posts);
        postList.setAdapter(postAdapter);
        postList.setOnItemClickListener(new PostItemClickListener(this));
    }

    private void bindListeners() {
        this.backView.setOnClickListener(this);
        this.joinGroupView.setOnClickListener(this);
        this.postNewView.setOnClickListener(this);
        this.loadFailedView.setOnClickListener(new RetryClickListener(this));
        this.noDataView.setOnClickListener(new RefreshClickListener(this));
        this.infoBar.setOnMoreClick(new MoreClickListener(this));
        findViewById(ResourceIds2.btn_my_msg).setOnClickListener(this);
    }

    /**
     * Time of the last accepted loadPosts call, used to drop calls that come within 2000 ms of it.
     */
    private long lastRefreshTime = 0;

    /**
     * Created in the field initializer, so it handles first-page replies on the thread that builds
     * this view.
     */
    Handler postsHandler = new PostsHandler(this);

    /**
     * InfoCallback posts this on login failure and removes it when a login starts.
     */
    Runnable refreshErrorTask = new NetErrorTask(this);

    final void loadPosts() {
        // Throttled to one call per 2000 ms: calls at 0 ms and 1500 ms send one request, and a
        // third at 2100 ms sends another. When the call passes, nothing further happens while
        // loadingView is still visible; hideLoading hides it when a reply arrives.
        if (System.currentTimeMillis() - lastRefreshTime < 2000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        if (loadingView.getVisibility() != VISIBLE) {
            noDataView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // Shows the tracker's current group at once; the posts response replaces it later.
            // GroupConfig.defaultGroup is the current group (the host keeps no group of its own).
            if (GroupConfig.defaultGroup != null) {
                setTitle(GroupConfig.defaultGroup.getName());
                updateJoinButtons();
            }
            if (this.userService.isLoggedIn()) {
                this.infoBar.setNotLogin(false);
                this.infoBar.setPhotoUrl(this.userService.getOpenId());
                this.infoBar.setName(this.userService.getNickname());
                postDelayed(new LoadInfoTask(this), 500);
            } else {
                this.infoBar.setNotLogin(true);
                this.infoBar.setOnLoginClick(new LoginClickListener(this));
            }
            Log.e("GuopanGroupDetailView", "updatePostList");
            if (groupId != -1) {
                // Asks for at least 20 posts, or for 5 beyond the saved position so the list can
                // scroll back to it: a savedScrollPosition of 30 requests 35.
                int count = 20;
                if (savedScrollPosition > 20) {
                    count = savedScrollPosition + 5;
                }
                // The reply goes to PostsHandler; no request is sent when the view was built with
                // groupId -1.
                GroupRequests.sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, 0, groupId, 0, count, 0, postsHandler);
            }

            loadFlowerCount();
        }
    }

    /**
     * Requests the current user's group state; FlowerCallback sets the red dot from the result.
     */
    private void loadFlowerCount() {
        GroupRequest.fetchGroupState(getContext(), this.userService.getUserId().intValue(), this.userService.getAvatarUrl(), new FlowerCallback(this));
    }

    final void updateJoinButtons() {
        // Join status 1 shows the post button, and any other status shows the join button;
        // GroupConfig.defaultGroup must be non-null.
        if (GroupConfig.defaultGroup.getJoinStatus() == 1) {
            postNewView.setVisibility(View.VISIBLE);
            joinGroupView.setVisibility(View.GONE);
        } else {
            postNewView.setVisibility(View.GONE);
            joinGroupView.setVisibility(View.VISIBLE);
        }
    }

    final void clearHeaderViews() {
        // PostsHandler calls this before rebuilding the header, so a reloaded first page doesn't
        // add a second copy of the rows.
        headerTopTextLayout.removeAllViews();
    }

    /**
     * Adds one row for each post in topPosts; callers have already appended those posts to
     * topPostItems.
     */
    final void fillHeaderTop() {
        headerTopLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < topPosts.size(); i++) {
            View view = inflater.inflate(LayoutIds.item_view_group_detail_header_top, null);
            TextView titleTextView = (TextView) view.findViewById(ResourceIds2.item_view_group_detail_header_top_text);
            titleTextView.setText(((PostData) topPosts.get(i)).getTitle());
            // Maps the row to its place in topPostItems: with 3 items already there and 2 new ones
            // appended (5 in all), rows 0 and 1 get indexes 3 and 4.
            int index = i + topPostItems.size()
                    - topPosts.size();
            view.setOnClickListener(new TopItemClickListener(this, index));
            // Only the first pinned row overall hides its divider.
            if (index == 0) {
                view.findViewById(ResourceIds2.divider).setVisibility(View.INVISIBLE);
            }
            headerTopTextLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.btn_my_msg) {
            if (!this.userService.isLoggedIn()) {
                this.dispatcher.onResume();
            } else {
                //仅在有网络时清除红点
                if (NetworkUtils.isNetworkAvailable(context)) {
                    redDot.setVisibility(INVISIBLE);
                    hasNewFlower = false;
                }
                this.dispatcher.sendMessage(3010, null);
            }
        } else if (id == ResourceIds2.view_back) {
            onClickBack();
        } else if (id == ResourceIds2.tv_join_group) {/*加入群*/
            if (!this.userService.isLoggedIn()) {
                this.dispatcher.onResume();
            } else if (joiningView.getVisibility() != VISIBLE && groupData != null) { // 加群回调还没来之前不让点
                joiningView.setVisibility(VISIBLE);
                // JoinHandler hides joiningView and updates the buttons when the reply arrives.
                GroupStatusRequest.queryStatus(
                        new JoinHandler(this),
                        GroupConfig.defaultGroup.getGroupId());
            } else if (groupData == null) {
                com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(context.getString(ResourceIds3.text_net_error_gp));
            }
        } else if (id == ResourceIds2.btn_post_new) {
            if (!this.userService.isLoggedIn()) {
                this.dispatcher.onResume();
                return;
            }
            if (postList != null) {
                // Saved so that the list can return to this spot when the posts are loaded again.
                savedScrollPosition = postList.getFirstVisiblePosition();
            }
            // Passes the group id in Config.status, with active set to false. It also clears
            // GroupConfig.groupSettings, which PostItemClickListener sets to a tapped post, before
            // sending message 3002.
            Config config = new Config();
            config.status = GroupConfig.defaultGroup.getGroupId();
            config.active = false;
            GroupConfig.groupSettings = null;
            this.dispatcher.sendMessage(3002, config);
        }
    }

    final void hideLoading() {
        // Ends every loading state: the overlays and the list's pull-refresh and load-more states.
        // Does nothing once context is null.
        if (context != null) {
            loadingView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            postList.stopRefresh();
            postList.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the position makes PostsHandler scroll to the top and keeps later requests at
        // 20 posts. This uses defaultGroup's id rather than groupId, so defaultGroup must be set,
        // and unlike loadPosts it is not throttled.
        savedScrollPosition = 0;
        GroupRequests
                .sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, 0,
                        GroupConfig.defaultGroup.getGroupId(), 0, 20, 0,
                        postsHandler);
        loadFlowerCount();
    }

    @Override
    public void onLoadMore() {
        // With no ordinary posts there is no last post id to page from, so nothing is requested.
        if (posts.size() == 0) {
            return;
        }
        // Pages from the last ordinary post's id, 20 at a time, with a final argument of 1 where
        // first-page requests pass 0.
        GroupRequests.sendVideoWithHandler(
                XXBBSDataType.XXBBSDataType_GroupPosts, 0,
                GroupConfig.defaultGroup.getGroupId(), ((PostData) posts
                        .get(posts.size() - 1)).getPostId(), 20, 1,
                new MorePostsHandler(this));
    }

    private void onClickBack() {
        // Resets the saved position so that the next open starts at the top, then pauses the
        // store.
        savedScrollPosition = 0;
        com.veltevio.sdk.group.core.GroupManager.getInstance().getStore().onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Consumes only back-key presses (action down) and treats them like the back button;
        // key-up events and other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClickBack();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Registers each receiver once; destroy() unregisters them.
     */
    @Override
    public void hide() {
        if (infoBar != null) {
            if (userService != null && userService.getNickname() != null) {
                infoBar.setName(userService.getNickname());
            }
        }
        // msgReceiver handles "refresh_group_action" broadcasts through DataRefreshReceiver, and
        // flowerReceiver refreshes the info bar stats.
        if (this.msgReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_group_action");
            this.msgReceiver = new DataRefreshReceiver(this);
            getContext().registerReceiver(this.msgReceiver, filter);
        }
        if (this.flowerReceiver == null) {
            IntentFilter flowerFilter = new IntentFilter(
                    "com.alnoVo.ACTION_REFRESH_FLOWER_AND_HONEY");
            this.flowerReceiver = new FlowerReceiver(this);
            getContext().registerReceiver(this.flowerReceiver, flowerFilter);
        }
    }

    @Override
    public void destroy() {
        // Unregistering a receiver that isn't registered throws, so failures are only logged. Both
        // fields are then nulled so that a later hide registers new receivers.
        try {
            if (msgReceiver != null) {
                context.unregisterReceiver(msgReceiver);
            }
            if (flowerReceiver != null) {
                context.unregisterReceiver(flowerReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        msgReceiver = null;
        flowerReceiver = null;
    }
}
