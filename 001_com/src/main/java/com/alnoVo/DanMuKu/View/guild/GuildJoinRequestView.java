/*
 * Shows the current guild's pending join requests as a paged list, and lets the user accept or
 * deny each one. The constructor loads the first 20 requests, and onLoadMore asks for 20 more
 * after the last row shown. JoinRequestLoadCallback, JoinRequestMoreCallback and
 * JoinRequestDealCallback fill requests or dealResult and post a code to handler.
 * JoinRequestHandler then updates this view. The state field gates page requests: a new page
 * starts only at 100, and the handler resets it to 100 on every message.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.app.protocol.GuildDealResultType;
import com.app.protocol.GuildUserInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.adapter.JoinRequestAdapter;
import com.alnoVo.DanMuKu.View.adapter.JoinRequestListener;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * 申请列表的界面
 */
@SuppressLint("InflateParams")
public class GuildJoinRequestView extends ActionBarPage implements PullRefreshListener {

    private View rootView2;

    /**
     * 100 means idle and 102 means a page request is out. 101 means an accept or deny is out;
     * JoinRequestDealListener sets it.
     */
    int state;

    ExListView listView;
    JoinRequestAdapter adapter;

    private JoinRequestListener dealListener = new JoinRequestDealListener(this);

    /**
     * Built with no Looper argument, so it runs messages on the looper of the thread that
     * constructs this view.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new JoinRequestHandler(this);

    /**
     * 加载后从网络获得的列表
     */
    ArrayList requests = new ArrayList();

    public GuildJoinRequestView(Context context, Object obj) {
        super(context, obj);

        // Set before createView, whose first-page request marks the gate busy (102) until it answers.
        state = 100;
        // 创建View
        rootView2 = createView();
        container.addView(rootView2);

        // 设置布局信息
        attach();
    }

    /**
     * 设置控件显示
     *
     * @param root Root view
     */
    private void setWidget(View root) {
        hideActionBarRight();
        showActionBarLeft();
        setActionBarTitle("待处理的申请");

        listView = (ExListView) root.findViewById(R.id.lv_join_request);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    /**
     * 创建View
     *
     * @return View
     */
    private View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_guild_join_request, null);
        setWidget(view);
        setupList();
        return view;
    }

    private void setupList() {
        showLoading();
        // A fresh adapter on each call, so a retry or a reload after the list empties starts from
        // blank rows.
        adapter = new JoinRequestAdapter(context, dealListener);
        listView.setAdapter(adapter);
        state = 102;
        requestFirstPage();
    }

    private void requestFirstPage() {
        GuildRequest.requestMemberJoinRequest(
                DanMuKuService.guildInfo.getGuildId(),
                new JoinRequestLoadCallback(this),
                0,
                20);
    }

    /**
     * 通过网络获取数据
     */
    private void requestNextPage() {
        // The start index is the one carried by the last adapter row, so the reply continues after
        // it; JoinRequestMoreCallback appends it to requests.
        GuildRequest.requestMemberJoinRequest(
                DanMuKuService.guildInfo.getGuildId(),
                new JoinRequestMoreCallback(this),
                adapter.getRequest(adapter.getCount() - 1).getIndex(), // 请求的Index
                20);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // A page starts only when idle. While a page or decision is out, the footer's loading is
        // stopped at once.
        if (state == 100) {
            state = 102;
            requestNextPage();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onClickBack() {
        DanMuKuViewManager.backToLastView();
    }

    /**
     * 根据列表数量更新加载更多
     * 下面标志
     */
    final void updateLoadMoreState() {
        // Load-more is offered only past 10 rows: 11 rows turn it on, and 10 or fewer turn it off.
        if (adapter.getCount() > 10) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onNoNetRetry() {
        super.onNoNetRetry();
        setupList();
    }

    // -----------------【点击处理】--------------------------

    GuildUserInfo pendingRequest;
    /**
     * JoinRequestDealListener sets pendingRequest and accepted before sending a decision.
     * JoinRequestDealCallback sets dealResult, and JoinRequestHandler reads all three on code
     * 1004.
     */
    boolean accepted;
    GuildDealResultType dealResult;
    /**
     * Runs after the server applied a decision: it drops that request from the adapter and from
     * requests, then refills. The handler has already set state to 100, so with exactly 10 rows
     * left the next page is fetched, and with 0 left the first page is reloaded. For example, 11
     * rows with one accepted leaves 10, so requestNextPage runs.
     */
    protected void isClickAllowed() {
        adapter.removeRequest(pendingRequest);

        // 更新需要已处理的列表
        int i;
        // Finds the first entry with the same uid. If none matches, i ends equal to size and
        // nothing is removed.
        for (i = 0; i < requests.size(); i++) {
            if (pendingRequest.getUid() == ((GuildUserInfo) requests.get(i)).getUid()) {
                break;
            }
        }
        if (i >= requests.size()) {
            i = -1;
        }
        if (i >= 0) {
            requests.remove(i);
        }

        if (adapter.getCount() == 10) {
            if (state == 100) {
                state = 102;
                showLoading();
                requestNextPage();
            }
        } else if(adapter.getCount() == 0) {
            setupList();
        }
    }

    // -----------------【点击处理】--------------------------

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attach() {

        // 设置空白点击类型
        setClickBlankType(2);

        // 设置布局信息
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 点击返回键返回上一层
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back key press is consumed and returns to the previous view; other keys go to the
            // default dispatch.
            onClickBack();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
