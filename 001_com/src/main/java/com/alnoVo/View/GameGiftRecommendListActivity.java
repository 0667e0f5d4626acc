/*
 * Lists the recommended gifts in pages fetched through GiftApi.queryGiftList and shown by a
 * GiftListAdapter inside a pull view. The first load, pull-down refresh and retry taps on the
 * state layout all call loadPage(0), while pull-up calls loadPage with nextIndex, the start the
 * server returned with the previous page. Each response updates the adapter, closes the pull
 * view's refresh or load-more state, decides whether more pages exist and switches the state
 * layout between loading, content, no data and failure.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.gift.api.GiftApi;
import com.alnoVo.module.gift.view.adapter.GiftListAdapter;
import com.alnoVo.module.gift.view.adapter.OnGiftItemClickListener;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.List;

/**
 * The whole recommended gift list ("more" in the gift centre), 15 per page with pull-up paging.
 * A row opens the gift detail.
 */
public class GameGiftRecommendListActivity extends ProgressDialogFragment {
    /**
     * Number of rows asked for per request, and also the size each response is compared against to
     * decide whether paging goes on.
     */
    private static final int PAGE_SIZE = 15;

    private XXPullView pullView;
    private XXStateLayout stateLayout;
    private GiftListAdapter adapter;
    /**
     * Start for the next pull-up request. Every successful response overwrites it with the
     * server's next start, and it stays 0 until the first page arrives.
     */
    private int nextIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_gift_recommend_list);

        XxTopbar topbar = (XxTopbar) findViewById(R.id.widget_topbar);
        topbar.setTitle(getString(R.string.w9f_gift_recommend_title));
        topbar.setDefaultStyle();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        XXRecyclerView recyclerView = (XXRecyclerView) findViewById(R.id.xx_gift_recommend_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GiftListAdapter(this);
        adapter.setSource("Gift_Recommend");
        // A row click hands both the gift and the soft data of the row's wrapper item to the
        // detail screen.
        adapter.setOnGiftItemClickListener(new OnGiftItemClickListener() {
            @Override
            public void onGiftClick(int position, GameGiftInfo gameGiftInfo, GameSoftGiftItem gameGiftInfoWrapper) {
                ActivityNavigator.openGameGiftDetail(gameGiftInfo, gameGiftInfoWrapper.getSoftData());
            }
        });
        recyclerView.setAdapter(adapter);

        pullView = (XXPullView) findViewById(R.id.xx_gift_recommend_pull_view);
        pullView.enableLoadMore();
        pullView.setGPPullCallback(new PullCallback() {
            @Override
            public void onPullTouch(MotionEvent event, int downX, int downY, int dx, int dy) {
            }

            @Override
            public void onPullDownRefresh(XXPullView view) {
                loadPage(0);
            }

            @Override
            public void onPullUpLoadMore(XXPullView view) {
                // Uses whatever start the last successful response returned, so after a failed
                // page the next pull asks for the same start again.
                loadPage(nextIndex);
            }

            @Override
            public void onPullDownDistance(int distance) {
            }

            @Override
            public void onPullUpDistance(int distance) {
            }
        });

        stateLayout = (XXStateLayout) findViewById(R.id.xx_gift_recommend_state_layout);
        stateLayout.setNoDataWording(R.string.xx_gift_center_no_data_tip);
        stateLayout.setOnStateClickListener(new StateClickListener() {
            @Override
            public void onStateClick(StateClickType clickType) {
                // Only the failure and no-network states retry, and other state clicks are
                // ignored; a retry always restarts from the first page.
                if (clickType == StateClickType.CLICK_REQUEST_FAILED || clickType == StateClickType.CLICK_NO_NET) {
                    stateLayout.showLoading();
                    loadPage(0);
                }
            }
        });
        // The full-screen loading state stays until the first page succeeds or fails.
        stateLayout.showLoading();
        loadPage(0);
    }

    /** Start 0 replaces the list, later starts append; a short page ends the paging. */
    void loadPage(final int start) {
        boolean sent = GiftApi.queryGiftList(XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Recommend,
                start, PAGE_SIZE, null, new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        // The response can arrive after the screen has begun closing; returning
                        // early leaves the views untouched.
                        if (isFinishing()) {
                            return;
                        }
                        GiftEnvelope response = (GiftEnvelope) result.data;
                        List<GameSoftGiftItem> list = response.getReceiveResponse().getGiftSoftList();
                        // Taken from the server rather than computed as start plus rows, so the
                        // next pull-up continues wherever the server says.
                        nextIndex = response.getReceiveResponse().getNextStart();
                        if (start == 0) {
                            adapter.setData(list);
                        } else {
                            adapter.appendData(list);
                        }
                        // Both are closed because this callback cannot tell whether a refresh or a
                        // load-more started the request.
                        pullView.finishRefresh();
                        pullView.finishLoadMore();
                        // Example: a page of 15 rows keeps the load-more footer active, while a
                        // page of 9 rows shows no more.
                        if (list.size() < PAGE_SIZE) {
                            pullView.showNoMore();
                        } else {
                            pullView.showHasMore();
                        }
                        // Checked on the adapter's total rather than on this page, so an empty
                        // later page still shows content when earlier pages exist.
                        if (adapter.getDataCount() == 0) {
                            stateLayout.showNoData();
                        } else {
                            stateLayout.showContent();
                        }
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        pullView.finishRefresh();
                        pullView.finishLoadMore();
                        // A failed first page has nothing worth keeping, so the whole area shows
                        // the retryable failure state. A failed later page keeps the loaded rows
                        // and only marks the footer and shows a toast.
                        if (start == 0) {
                            stateLayout.showRequestFailed();
                        } else {
                            pullView.showLoadMoreFailed();
                            ToastUtils.show(R.string.net_error);
                        }
                    }
                });
        // A false return from queryGiftList is handled at once like a failure, with the same
        // first-page versus later-page split as onFailure.
        if (!sent) {
            if (start == 0) {
                stateLayout.showRequestFailed();
            } else {
                pullView.finishLoadMore();
                pullView.showLoadMoreFailed();
            }
        }
    }
}
