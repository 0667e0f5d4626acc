/*
 * Fragment showing the main script list in a pull-to-refresh recycler view, with a state layout
 * for loading, failure, no-network and empty pages. A ScriptPresenter created with the view does
 * the loading and calls back into the public show, hide and update methods. Pull gestures and
 * retry taps on the state layout route back to that presenter. The order is fixed: onCreateView
 * creates and attaches the presenter and binds views, onViewCreated builds the adapter and then
 * asks for the first load, and onDestroyView unbinds.
 */
package com.alnoVo.module.script.view.fragment;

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
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.game.view.fragment.BaseGameFragment;
import com.alnoVo.module.script.presenter.ScriptPresenter;
import com.alnoVo.module.script.view.adapter.ScriptAdapter;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.ArrayList;

public class MainScriptFragment extends BaseGameFragment implements GPPullCallback {


    @Bind(R.id.xx_main_script_recycler_view)
    XXRecyclerView mRecyclerView;
    @Bind(R.id.xx_main_script_pull_view)
    XXPullView mPullView;
    @Bind(R.id.xx_main_script_state_layout)
    XXStateLayout mStateLayout;

    private Context mContext;
    private View mRootView;

    ScriptAdapter mAdapter;
    ScriptPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root is not attached and takes no layout parameters
        // from the container.
        mRootView = inflater.inflate(R.layout.xx_fragment_main_script, null);
        mContext = mRootView.getContext();

        mPresenter = new ScriptPresenter(mContext);
        mPresenter.attachView(this);

        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // loadData runs after initView so the adapter and state layout exist before the presenter
        // can deliver any result.
        mPresenter.loadData();
    }


    private void initView() {

        mPullView.setGPPullCallback(this);
        mAdapter = new ScriptAdapter(mContext, mRecyclerView);
        LinearLayoutManager lLayout = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(lLayout);
        mRecyclerView.setAdapter(mAdapter);

        mStateLayout.setVisibility(View.GONE);
        mStateLayout.setNoDataWording(R.string.xx_main_game_fragment_no_data);

        // Starts in the loading state, which hides the recycler view until showContent makes it
        // visible.
        showLoading();

        mStateLayout.setOnStateClickListener(mStateListener);

    }


    public void showLoading() {
        // Each state method checks mStateLayout only; it and mRecyclerView are bound and unbound
        // together, so one check covers both.
        if (null != mStateLayout) {
            mStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        if (null != mStateLayout) {
            mStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoNet() {
        if (null != mStateLayout) {
            mStateLayout.showNoNetwork();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        if (null != mStateLayout) {
            mStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void hideRefresh() {
        if (null != mPullView) {
            mPullView.finishRefresh();
        }
    }

    public void showContent() {
        if (null != mStateLayout) {
            mStateLayout.showContent();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showRefresh() {
        if (null != mPullView) {
            mPullView.startRefresh();
        }
    }

    public void showLoadMore() {
        if (null != mPullView) {
            mPullView.startLoadMore();
        }
    }


    public void hideLoadMore() {
        if (null != mPullView) {
            mPullView.finishLoadMore();
        }
    }

    public void resetPull() {
        if (null != mPullView) {
            mPullView.reset();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(mContext, msg);
    }

    public void showScripts(final ArrayList scripts) {

        if (mRecyclerView != null && mAdapter != null) {
            // The swap is posted to the recycler view so it runs on the UI thread, and the adapter
            // is set again after its items are replaced.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.replaceItems(scripts);
                    mRecyclerView.setAdapter(mAdapter);
                }
            });
        }
    }

    public void updateScripts(ArrayList scripts) {
        // Appends a further page directly, so it relies on initView having created mAdapter.
        mAdapter.appendItems(scripts);
    }

    private StateClickListener mStateListener = new StateClickListener() {
        @Override
        public void onStateClick(StateClickType xxStateClickType) {
            // Only the three failure-style states retry with a full loadData; other click types
            // are ignored.
            switch (xxStateClickType) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    mPresenter.loadData();
                    break;
            }
        }
    };

    @Override
    public void onRefresh(XXPullView pullView) {
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onLoadMore(XXPullView pullView) {
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so the null-checked state methods do nothing
        // if the presenter calls them afterwards.
        ButterKnife.unbind(this);
    }

    public ArrayList getScriptList() {

        // Returns null before initView has created the adapter.
        return mAdapter != null ? mAdapter.getItems() : null;
    }
}
