/*
 * Callbacks a feed presenter drives on its tab: the loading, error, no-data, no-network and
 * content states, the refresh and load-more indicators, toasts, and replacing or appending the
 * list rows.
 */
package com.alnoVo.module.game.presenter;

import java.util.ArrayList;

/**
 * What a home feed tab (MainHomeFragment, MainGameFragment) shows for its presenter.
 */
public interface MainFeedView {
    void showLoading();

    void showError();

    void showNoData();

    void showNoNetwork();

    void showContent();

    void startRefresh();

    void finishRefresh();

    void startLoadMore();

    void stopLoadMore();

    void finishLoadMore();

    void showToast(String msg);

    void setData(ArrayList list);

    void appendData(ArrayList list);
}
