/*
 * Home feed screen built as a presenter-driven pull list. onCreateView inflates the layout,
 * creates MainHomePresenter, attaches this view and binds the fields with ButterKnife, and
 * onViewCreated sets up the list before requesting the first load. The adapter is a
 * MainGameGridAdapter laid out by a LinearLayoutManager. Visibility moves between the state layout
 * (loading, failed, empty, offline) and the list through the show methods. Refresh, load-more and
 * retry taps call the presenter, and unbinding in onDestroyView is why the guarded methods test
 * for null.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.common.widget.list.GPPullCallback;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.cache.DownloadCache;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.game.presenter.MainHomePresenter;
import com.alnoVo.module.game.presenter.MainFeedView;
import com.alnoVo.module.game.view.adapter.MainGameGridAdapter;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.ArrayList;

public class MainHomeFragment extends BaseGameFragment implements GPPullCallback, MainFeedView {

    MainHomePresenter presenter;

    private Context context;
    private View rootView;
    private MainGameGridAdapter adapter;

    @Bind(R.id.xx_main_home_state_layout)
    XXStateLayout mStateLayout;
    @Bind(R.id.xx_main_home_recycler_view)
    XXRecyclerView mRecyclerView;
    @Bind(R.id.xx_main_home_pull_view)
    XXPullView mPullView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout_ attributes have no container to resolve against.
        rootView = inflater.inflate(R.layout.xx_fragment_main_home, null);
        context = rootView.getContext();
        presenter = new MainHomePresenter(context);
        presenter.attachView(this);
        // Until this line every @Bind field is null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Building the adapter and state first lets a fast result from loadData find them ready.
        initViews();
        presenter.loadData();
    }

    private void initViews() {
        mPullView.setGPPullCallback(this);
        adapter = new MainGameGridAdapter(context, mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // LinearLayoutManager defaults to vertical orientation, one item per row.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // Hidden first, then showLoading sets the loading state and hides the list.
        mStateLayout.setVisibility(View.GONE);
        mStateLayout.setNoDataWording(R.string.xx_main_home_fragment_no_data);
        showLoading();
        mStateLayout.setOnStateClickListener(stateListener);
    }

    public void showLoading() {
        // Unbinding clears mStateLayout and mRecyclerView together, so this single check keeps
        // late calls from touching destroyed views.
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        if (mStateLayout != null) {
            mStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        if (mStateLayout != null) {
            mStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoNetwork() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void finishRefresh() {
        if (mPullView != null) {
            mPullView.finishRefresh();
        }
    }

    public void showContent() {
        if (mStateLayout != null) {
            mStateLayout.showContent();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void startRefresh() {
        if (mPullView != null) {
            mPullView.startRefresh();
        }
    }

    public void stopLoadMore() {
        // Identical in effect to finishLoadMore below.
        if (mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    public void startLoadMore() {
        if (mPullView != null) {
            mPullView.startLoadMore();
        }
    }

    public void finishLoadMore() {
        if (mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    private StateClickListener stateListener = new StateClickListener() {
        @Override
        public void onStateClick(StateClickType clickType) {
            // Failed, empty and offline taps all reload and, if the download cache is not
            // initialized yet, construct one; any other type is ignored.
            switch (clickType) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    presenter.loadData();
                    if (!DownloadCache.isInitialized()) {
                        new DownloadCache(getContext(), null);
                    }
                    break;
            }
        }
    };

    public void setData(ArrayList list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
        if (mRecyclerView != null) {
            // Re-setting the adapter makes RecyclerView discard its current views and rebind all
            // rows.
            mRecyclerView.setAdapter(adapter);
        }

    }

    public void appendData(ArrayList list) {
        // Needs initViews to have run, since there is no adapter null check here.
        adapter.appendItems(list);
    }

    @Override
    public void onRefresh(XXPullView xxPullView) {
        // Null only if onCreateView has not run.
        if (null != presenter) {
            presenter.refresh();
            if (!DownloadCache.isInitialized()) {
                new DownloadCache(getContext(), null);
            }
        }
    }

    @Override
    public void onLoadMore(XXPullView xxPullView) {
        if (null != presenter) {
            presenter.loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the bound fields to null for the guards above.
        ButterKnife.unbind(this);
    }
}
