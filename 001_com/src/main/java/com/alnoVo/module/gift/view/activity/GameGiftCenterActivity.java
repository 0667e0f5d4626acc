/*
 * Runs the gift center screen: a grid of installed games that have gifts, a batch of at most five
 * recommended gifts, and a pageable hot-gift list. onCreate binds views, wires each section, then
 * reloadAll starts all three loads. Installed games come synchronously from GameInfoManager, and
 * both gift lists come asynchronously from GiftApi.queryGiftList. Each first-page answer sets its
 * Loaded and Refreshed flags and calls dismissDialog, which switches the state layout only once
 * both lists have answered. Pull-up loads more hot gifts, the section refresh button fetches the
 * next recommended batch, and a gift-change broadcast reloads hot gifts from the start.
 */
package com.alnoVo.module.gift.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.GameInfo;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.View.GameGiftRecommendListActivity;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.common.view.widget.SectionListModuleView;
import com.alnoVo.module.common.view.widget.XXSearchTopBar;
import com.alnoVo.module.gift.api.GiftApi;
import com.alnoVo.module.gift.view.adapter.GiftListAdapter;
import com.alnoVo.module.gift.view.adapter.GuessYouWantAdapter;
import com.alnoVo.module.gift.view.adapter.OnGiftItemClickListener;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.Iterator;
import java.util.List;

public class GameGiftCenterActivity extends ProgressDialogFragment {

    @Bind(R.id.xx_activity_game_gift_center_search_top_bar)
    XXSearchTopBar mTopBar;
    @Bind(R.id.xx_activity_game_gift_center_state_layout)
    XXStateLayout mStateLayout;
    @Bind(R.id.xx_activity_game_gift_center_pull_view)
    XXPullView mPullView;
    @Bind(R.id.xx_activity_game_gift_center_section_guess_you_want)
    SectionListModuleView mSectionGuessYouWant;
    @Bind(R.id.xx_activity_game_gift_center_section_recommend_gift)
    SectionListModuleView mSectionRecommendGift;
    @Bind(R.id.xx_activity_game_gift_center_section_hot_gift)
    SectionListModuleView mSectionHotGift;

    private GuessYouWantAdapter guessYouWantAdapter;
    GiftListAdapter recommendAdapter;
    GiftListAdapter hotAdapter;
    /**
     * Each holds the next start from its list's last successful response, taken from the server's
     * nextStart, and is 0 before any success. The recommend refresh button and the hot load-more
     * use these as their start.
     */
    int recommendNextIndex;
    int hotNextIndex;

    /**
     * A Loaded flag is set by any answer of its list, or by a first-page send failure, and
     * reloadAll clears it. A Refreshed flag records whether the latest first-page attempt
     * succeeded; reloadAll does not clear it, and the next first-page answer overwrites it.
     * dismissDialog reads all four.
     */
    boolean recommendLoaded = false;
    boolean recommendRefreshed = false;
    boolean hotLoaded = false;
    boolean hotRefreshed = false;

    /**
     * Reloads hot gifts from start 0 on a gift-change broadcast. Because start is 0, the answer
     * also runs dismissDialog and may switch the whole screen to the failed view if that request
     * fails.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.giftChangeAction)) {
                loadHotGifts(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_game_gift_center);
        // Binding must come before the init calls below, which all use the bound views.
        ButterKnife.bind(this);

        initTopBar();
        initSections();
        initPullView();
        initStateLayout();

        // Loads start only after the adapters exist, since the callbacks write into them.
        reloadAll();

        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // screen's lifetime.
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.giftChangeAction);
        registerReceiver(refreshReceiver, intentFilter);
    }

    private void initTopBar() {
        // TYPE_NULL keeps the field from taking typed text, so tapping it acts like a button that
        // opens the search screen. The search-box listener below opens the same search with the
        // same arguments.
        mTopBar.getSearchEditText().setInputType(InputType.TYPE_NULL);
        mTopBar.getSearchEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSearch(1104, 1002, "");
            }
        });
        mTopBar.getSearchEditText().setHint(R.string.xx_search_gift_hint);
        mTopBar.setRightText(getString(R.string.xx_my_gift));
        mTopBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_MyGift");
                ActivityNavigator.openMyGameGift();
            }
        });
        mTopBar.setOnSearchBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSearch(
                        1104,
                        1002,
                        "");
            }
        });
    }

    private void initSections() {
        // 猜你想要
        mSectionGuessYouWant.setTitleText(R.string.view_gifcenter_installed_title);
        XXRecyclerView recyclerView = mSectionGuessYouWant.getRecyclerView();
        // Installed games are shown four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        guessYouWantAdapter = new GuessYouWantAdapter(this);
        guessYouWantAdapter.setDividerWidth(0);
        recyclerView.setAdapter(guessYouWantAdapter);

        // 推荐礼包
        mSectionRecommendGift.setVisibility(View.GONE);
        mSectionRecommendGift.setTitleText(R.string.view_gifcenter_recommend_title);
        mSectionRecommendGift.setTitleRightText(R.string.view_gifcenter_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_Rec_More");
                startActivity(new Intent(GameGiftCenterActivity.this, GameGiftRecommendListActivity.class));
            }
        });
        mSectionRecommendGift.setBottomRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_Rec_NewList");
                // Each click asks for the batch starting at the last saved nextStart, so a click
                // shows the following batch. Before any success this is 0, the same batch that
                // reloadAll requests.
                loadRecommendGifts(recommendNextIndex);
            }
        });
        XXRecyclerView recyclerView1 = mSectionRecommendGift.getRecyclerView();
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new GiftListAdapter(this);
        recommendAdapter.setOnGiftItemClickListener(new OnGiftItemClickListener() {
            @Override
            public void onGiftClick(int position, GameGiftInfo gameGiftInfo, GameSoftGiftItem gameGiftInfoWrapper) {
                ActivityNavigator.openDownloadDetailFromWebGift(true, gameGiftInfoWrapper.getSoftData(), "Gift_Center");
                // The reported Index adds the tapped position to recommendNextIndex, which already
                // points past the shown batch. After a batch whose nextStart was 5, tapping the
                // third row (position 2) reports 8.
                DataReporter.getInstance().reportEventWithParams(
                        "XXDREID_GiftCenter_Click_Rec_Detail",
                        "Index",
                        recommendNextIndex + position + 1,
                        ReportNameKeys.gameNameKey,
                        gameGiftInfoWrapper.getSoftData().getSoftData().getBaseInfo().getName()
                );
            }
        });
        recyclerView1.setAdapter(recommendAdapter);

        // 热门礼包
        mSectionHotGift.setTitleText(R.string.view_gifcenter_hot_title);
        XXRecyclerView recyclerView2 = mSectionHotGift.getRecyclerView();
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new GiftListAdapter(this);
        hotAdapter.setOnGiftItemClickListener(new OnGiftItemClickListener() {
            @Override
            public void onGiftClick(int position, GameGiftInfo gameGiftInfo, GameSoftGiftItem gameGiftInfoWrapper) {
                ActivityNavigator.openGameGiftDetail(gameGiftInfo, gameGiftInfoWrapper.getSoftData());
                // Unlike the recommend section, the hot list reports the raw zero-based position
                // and the gift name rather than the game name.
                DataReporter.getInstance().reportEventWithParams(
                        "XXDREID_GiftCenter_Click_Hot_Detail",
                        "Index", position,
                        ReportNameKeys.giftNameKey, gameGiftInfo.getName()
                );
            }
        });
        // Only the hot adapter gets a source label; recommended clicks pass Gift_Center to the
        // navigator directly instead.
        hotAdapter.setSource("Gift_Center");
        recyclerView2.setAdapter(hotAdapter);
    }

    private void initPullView() {
        mPullView.enableLoadMore();
        mPullView.setGPPullCallback(new PullCallback() {
            @Override
            public void onPullTouch(MotionEvent motionEvent, int i, int i1, int i2, int i3) {

            }

            @Override
            public void onPullDownRefresh(XXPullView pullView) {

            }

            @Override
            public void onPullUpLoadMore(XXPullView pullView) {
                // Load-more requests the next hot page from the last saved nextStart; the
                // pull-down refresh callback has no action.
                loadHotGifts(hotNextIndex);
            }

            @Override
            public void onPullDownDistance(int i) {

            }

            @Override
            public void onPullUpDistance(int i) {

            }
        });
    }

    private void initStateLayout() {
        mStateLayout.setNoDataWording(R.string.xx_gift_center_no_data_tip);
        mStateLayout.setOnStateClickListener(new StateClickListener() {
            @Override
            public void onStateClick(StateClickType clickType) {
                // Only the failed and no-network states retry, by rerunning the whole reloadAll;
                // other click types are ignored.
                if (clickType == StateClickType.CLICK_REQUEST_FAILED
                        || clickType == StateClickType.CLICK_NO_NET) {
                    reloadAll();
                }
            }
        });
    }

    /**
     * Shows the loading view and hides the lists until dismissDialog decides what to show. Only
     * the Loaded flags are reset; the Refreshed flags keep their last values until new first-page
     * answers overwrite them. The installed-games list loads synchronously and first, so its count
     * is set before either gift request begins.
     */
    final void reloadAll() {
        mStateLayout.showLoading();
        mPullView.setVisibility(View.GONE);
        recommendLoaded = false;
        hotLoaded = false;
        loadGuessYouWantList();
        loadRecommendGifts(0);
        loadHotGifts(0);
    }

    /**
     * Finishes any pull refresh on each call, but changes the state layout only when both gift
     * lists have answered. If both first pages succeeded, it shows content, or the no-data view
     * when all three adapters are empty. If either first page failed, it shows request failed even
     * when the other list has rows. For example, recommend succeeding with five rows while hot
     * fails gives the failed view. Once unbind has nulled mPullView, the method has no effect.
     */
    public void dismissDialog() {
        if (mPullView != null) {
            mPullView.finishRefresh();
            if (recommendLoaded && hotLoaded) {
                if (recommendRefreshed && hotRefreshed) {
                    if (guessYouWantAdapter.getDataCount() == 0
                            && recommendAdapter.getDataCount() == 0
                            && hotAdapter.getDataCount() == 0) {
                        mPullView.setVisibility(View.GONE);
                        mStateLayout.showNoData();
                    } else {
                        mPullView.setVisibility(View.VISIBLE);
                        mStateLayout.showContent();
                    }
                } else {
                    mStateLayout.showRequestFailed();
                }
            }
        }
    }

    /**
     * 加载猜你想要的列表
     */
    private void loadGuessYouWantList() {
        // Games whose gift count is zero or below are dropped with iterator.remove, which avoids
        // the ConcurrentModificationException that removing through the list during the loop would
        // raise.
        List<GameInfo> gameList = new GameInfoManager(this).getGameList();
        if (gameList != null) {
            // 去除无礼包的游戏
            Iterator<GameInfo> iterator = gameList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getGiftCount() <= 0) {
                    iterator.remove();
                }
            }
        }
        // A null or empty result, including one emptied by the filter, hides the section; setData
        // is called only when rows remain.
        if (gameList == null || gameList.size() == 0) {
            mSectionGuessYouWant.setVisibility(View.GONE);
        } else {
            mSectionGuessYouWant.setVisibility(View.VISIBLE);
            guessYouWantAdapter.setData(gameList);
        }
    }


    /**
     * 加载推荐礼包列表
     *
     * @param start 起始位置
     */
    private void loadRecommendGifts(final int start) {
        // Recommend gifts come 5 per batch. Only start 0 answers feed dismissDialog. Batches from
        // the refresh button just replace the rows, and their failures are silent. A start 0 request
        // that could not be sent counts as a failed first page.
        boolean sent = GiftApi.queryGiftList(
                XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Recommend,
                start,
                5,
                null,
                new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        // Marked as loaded before the view check, so even after unbind this list
                        // no longer holds up dismissDialog; the next start is also saved before
                        // that check.
                        recommendLoaded = true;
                        GiftEnvelope response =
                                (GiftEnvelope) result.data;
                        List<GameSoftGiftItem> wrapperList =
                                response.getReceiveResponse().getGiftSoftList();
                        recommendNextIndex = response.getReceiveResponse().getNextStart();
                        if (mSectionRecommendGift != null) {
                            if (wrapperList != null && wrapperList.size() > 0) {
                                mSectionRecommendGift.setVisibility(View.VISIBLE);
                                // 只显示5条
                                if (wrapperList.size() > 5) {
                                    recommendAdapter.setData(wrapperList.subList(0, 5));
                                } else {
                                    recommendAdapter.setData(wrapperList);
                                }
                            } else {
                                mSectionRecommendGift.setVisibility(View.GONE);
                            }
                            // The bottom progress is hidden on every successful answer, including
                            // refresh-button batches.
                            mSectionRecommendGift.hideBottomProgress();
                            if (start == 0) {
                                recommendRefreshed = true;
                                dismissDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        recommendLoaded = true;
                        if (start == 0) {
                            recommendRefreshed = false;
                            dismissDialog();
                        }
                    }
                }
        );
        if (!sent && start == 0) {
            recommendLoaded = true;
            recommendRefreshed = false;
            dismissDialog();
        }
    }

    /**
     * 加载热门礼包列表
     *
     * @param start 起始位置
     */
    private void loadHotGifts(final int start) {
        // Hot gifts come 15 per page. Start 0 replaces the list and later pages append. If the
        // request could not be sent, the else branch reports a load-more failure for start > 0;
        // for start 0 it marks the first page as failed and reruns dismissDialog.
        if (GiftApi.queryGiftList(
                XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Hot,
                start,
                15,
                null,
                new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        hotLoaded = true;
                        GiftEnvelope response =
                                (GiftEnvelope) result.data;
                        List<GameSoftGiftItem> wrapperList =
                                response.getReceiveResponse().getGiftSoftList();
                        // Saved before the view check, so the next load-more starts from this
                        // page's nextStart.
                        hotNextIndex = response.getReceiveResponse().getNextStart();
                        if (mSectionHotGift != null) {
                            if (start == 0) {
                                hotAdapter.setData(wrapperList);
                            } else {
                                hotAdapter.appendData(wrapperList);
                            }
                            mSectionHotGift.hideBottomProgress();
                            // Stops the load-more footer for both first and later pages, before
                            // the has-more state is decided.
                            mPullView.finishLoadMore();
                            if (start == 0) {
                                hotRefreshed = true;
                                dismissDialog();
                            }
                            // A page shorter than the requested 15 is treated as the last one. A
                            // page of 15 rows shows has-more and allows another pull from
                            // hotNextIndex, while a page of 7 rows shows no-more.
                            if (wrapperList.size() < 15) {
                                mPullView.showNoMore();
                            } else {
                                mPullView.showHasMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        // Loaded is set even on failure so dismissDialog is not left waiting. Only
                        // later-page failures show a toast, since a first-page failure appears
                        // through the state layout instead.
                        hotLoaded = true;
                        if (mPullView != null) {
                            mPullView.finishLoadMore();
                        }
                        if (start == 0) {
                            hotRefreshed = false;
                            dismissDialog();
                        } else {
                            ToastUtils.show(R.string.net_error);
                        }
                    }
                })) {
        } else {
            if (start != 0 && mPullView != null) {
                ToastUtils.show(R.string.net_error);
                mPullView.finishLoadMore();
                mPullView.showLoadMoreFailed();
            } else if (start == 0) {
                hotLoaded = true;
                hotRefreshed = false;
                dismissDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then unbinds the views so that the null
        // checks in pending callbacks skip view work.
        unregisterReceiver(refreshReceiver);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK result for request code 342 reloads hot gifts from the first page;
                // any other request code is ignored.
                case 342:
                    loadHotGifts(0);
                    break;
            }
        }
    }
}
