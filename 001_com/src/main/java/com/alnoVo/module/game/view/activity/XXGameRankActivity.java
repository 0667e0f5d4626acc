/*
 * Shows game rankings as tabs: one request fetches the list of ranks, and each rank gets a
 * GameRankFragment page in a view pager with a matching tab. XXStateLayout covers the page while
 * loading and shows no data, request failure or no network. Tapping any of those states calls
 * loadRankList again, and the loading flag keeps a second request from starting while one is
 * pending.
 */
package com.alnoVo.module.game.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.RankInfo;
import com.app.protocol.RankListResponse;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.Widget.viewpager.XXTabIndicator.TabInfo;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.game.data.request.GameRankRequester;
import com.alnoVo.module.game.view.fragment.GameRankFragment;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class XXGameRankActivity extends ProgressDialogFragment implements StateClickListener {

    @Bind(R.id.xx_activity_game_rank_top_bar) XxTopbar mGameRankTopBar;
    @Bind(R.id.xx_activity_game_rank_indicator) XXTabIndicator mTabIndicator;
    @Bind(R.id.xx_activity_game_rank_state) XXStateLayout mStateLayout;
    @Bind(R.id.xx_activity_game_rank_viewpager_compat) ViewPagerCompat mViewPagerCompat;

    /**
     * One TabInfo per rank, in rank order; it is cleared and rebuilt on each successful load.
     */
    private List tabInfos;

    /**
     * A copy of the last reply's ranks, read by showRankTabs.
     */
    List rankList;

    /**
     * True while a request is pending; it is cleared in both callbacks and when the request cannot
     * be sent.
     */
    volatile boolean loading;

    private GameRankFragment[] rankFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_game_rank);
        ButterKnife.bind(this);

        setupTopBar();
        tabInfos = new ArrayList();
        loadRankList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void setupTopBar()
    {
        mGameRankTopBar.setTitle(R.string.xx_game_rank_title);
        mGameRankTopBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mStateLayout.setOnStateClickListener(this);
        mGameRankTopBar.hideRightButton();
    }

    public void loadRankList() {
        // Ignored while a request is pending, so repeated retry taps send only one request.
        if (!loading) {
            mStateLayout.setVisibility(View.VISIBLE);
            mStateLayout.showLoading();
            mTabIndicator.setVisibility(View.GONE);

            boolean requestSucceed = GameRankRequester.requestRankList(new DataCallback() {
                @Override
                public void onSuccess(DataResult dataResult) {
                    loading = false;
                    // Callbacks may arrive after onDestroy has unbound the views, which is why
                    // these null checks exist.
                    if (mStateLayout != null) {
                        mStateLayout.hideAll();
                    }
                    RankListResponse rankListResponse = (RankListResponse) dataResult.data;
                    // A missing reply is handled the same way as a failed request.
                    if (rankListResponse == null) {
                        onFailure(null);
                    } else {
                        // Zero ranks show the no-data message instead of an empty tab strip.
                        if (rankListResponse.getRankCount() == 0 && mStateLayout != null) {
                            mStateLayout.showNoData(R.string.xx_game_rank_no_data_tips);
                        } else {
                            rankList = new ArrayList(rankListResponse.getRankList());
                            showRankTabs();
                        }
                    }
                }

                @Override
                public void onFailure(DataResult dataResult) {
                    loading = false;
                    if (mStateLayout != null) {
                        mStateLayout.showRequestFailed();
                    }
                }
            });

            // Set after the call returns. A false return means the request was not sent, which is
            // shown as no network.
            loading = true;
            if (!requestSucceed)
            {
                loading = false;
                if (mStateLayout != null)
                {
                    mStateLayout.showNoNetwork();
                }
            }
        }
    }

    final void showRankTabs() {
        if (mViewPagerCompat != null) {
            // The arrays and tab list are sized to the rank count. For example, three ranks give
            // three names, three fragments and three TabInfo entries with indexes 0 to 2.
            String[] rankesName = new String[rankList.size()];
            rankFragments = new GameRankFragment[rankList.size()];
            tabInfos.clear();
            for (int index = 0; index < rankList.size(); index ++ ){
                RankInfo rankInfo = (RankInfo) rankList.get(index);
                rankesName[index] = rankInfo.getName();
                rankFragments[index] = new GameRankFragment();
                // The fragment receives its rank's id, name and layout type under these keys.
                Bundle bundle = new Bundle();
                bundle.putInt("RANK_ID", rankInfo.getId());
                bundle.putString("RANK_NAME", rankInfo.getName());
                bundle.putInt("RANK_LAYOUT_TYPE", rankInfo.getLayoutType());
                rankFragments[index].setArguments(bundle);
                tabInfos.add(new TabInfo(index, rankInfo.getName(), false, rankFragments[index]));
            }
            mTabIndicator.setViewPager(mViewPagerCompat, rankesName, this, rankFragments);
            mViewPagerCompat.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabInfos));
            // Keeps up to three pages on each side of the current one alive.
            mViewPagerCompat.setOffscreenPageLimit(3);
            mStateLayout.hideAll();
            mStateLayout.setVisibility(View.GONE);
            mTabIndicator.setVisibility(View.VISIBLE);
            mViewPagerCompat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateClick(StateClickType type) {
        switch (type) {
            // All three error states retry the same load; other state clicks do nothing.
            case CLICK_NO_DATA:
            case CLICK_NO_NET:
            case CLICK_REQUEST_FAILED:
                loadRankList();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume of this page, including the first.
        AppTool.stopBackgroundServices();
    }
}
