/*
 * Drives paging with three fields: pageIndex, hasMore and a loading flag that lets only one
 * request run at a time. loadData sends a request through the inter; its callback, or a false
 * return from requestData, leads to onPageLoaded or onPageFailed, which update dataList, the
 * adapter, the pull view's refresh and footer states and the state layout. A refresh that fails
 * puts back the page index and hasMore it replaced, so paging resumes where it was.
 */
package com.alnoVo.common.widget.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list screen part: a recycler in a pull view, under a state layout. Pages come from the
 * subclass's GPListBaseInter; the first page loads when the view is first attached (or on
 * loadData(true)). After each page pageIndex moves on by one, unless the inter moved it itself
 * (to the server's next index); hasMore ends with an empty page or when the inter clears it.
 */
public abstract class XXListBaseView extends FrameLayout {

    protected XXPullView pullView;
    protected XXRecyclerView recyclerView;
    protected XXStateLayout stateLayout;
    protected BaseListAdapter adapter;

    /** the page the next request asks for */
    protected int pageIndex;
    protected boolean hasMore = true;
    /** the rows shown, all pages so far */
    public List dataList = new ArrayList();
    /** extra data of the last page, kept for subclasses (e.g. a rank's description) */
    public Object responseExtra;

    private final GPListBaseInter inter;
    private boolean started;
    private boolean loading;

    public XXListBaseView(Context context) {
        super(context);
        // getGPListBaseInter runs during the superclass constructor, before the subclass's field
        // initializers, so it must not rely on those fields; the inter is fetched before initView
        // because initView already reads it.
        inter = getGPListBaseInter();
        initView();
        setupLayoutManager();
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected abstract GPListBaseInter getGPListBaseInter();

    GPListBaseInter getInter() {
        return inter;
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_list_base_view, this);
        pullView = (XXPullView) findViewById(R.id.xx_widget_list_base_pull);
        recyclerView = (XXRecyclerView) findViewById(R.id.xx_widget_list_base_recycler);
        stateLayout = (XXStateLayout) findViewById(R.id.xx_widget_list_base_state);
        // Read once here: the enable switches are not consulted again after construction.
        if (!isRefreshEnabled()) {
            pullView.disablePullRefresh();
        }
        if (!inter.isLoadMoreEnabled()) {
            pullView.disableLoadMore();
        }
        pullView.setGPPullCallback(new GPPullCallback() {
            @Override
            public void onRefresh(XXPullView view) {
                loadData(true);
            }

            @Override
            public void onLoadMore(XXPullView view) {
                // Past the last page the footer just closes and shows no-more, without a request.
                if (hasMore) {
                    loadData(false);
                } else {
                    view.finishLoadMore();
                    view.showNoMore();
                }
            }
        });
        stateLayout.setOnStateClickListener(new StateClickListener() {
            @Override
            public void onStateClick(StateClickType clickType) {
                loadData(true);
            }
        });
    }

    protected void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    protected void initAdapter() {
        adapter = new BaseListAdapter(this);
    }

    protected boolean isRefreshEnabled() {
        return inter.isRefreshEnabled();
    }

    public void setNoDataWording(int resId) {
        stateLayout.setNoDataWording(resId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // not in the constructor: subclasses set their fields after super()
        if (!started) {
            loadData(true);
        }
    }

    /** Loads the first page again (refresh) or the next one; ignored while a page is loading. */
    public void loadData(final boolean refresh) {
        if (loading) {
            return;
        }
        started = true;
        // Kept so a failed refresh can restore them: with pageIndex 3, a refresh that fails leaves
        // pageIndex 3, not 0.
        final int previousPage = pageIndex;
        final boolean previousHasMore = hasMore;
        if (refresh) {
            pageIndex = 0;
            hasMore = true;
        }
        // The full-screen loading state shows only when there are no rows yet; otherwise the rows
        // stay visible during the request.
        if (dataList.isEmpty()) {
            stateLayout.showLoading();
        }
        final int requestedPage = pageIndex;
        // An array so the callback can record that it already ran; requestData may answer
        // synchronously before it returns.
        final boolean[] answered = new boolean[1];
        loading = true;
        boolean sent = inter.requestData(requestedPage, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                answered[0] = true;
                loading = false;
                onPageLoaded(refresh, requestedPage, result != null ? result.data : null);
            }

            @Override
            public void onFailure(DataResult result) {
                answered[0] = true;
                loading = false;
                if (refresh) {
                    pageIndex = previousPage;
                    hasMore = previousHasMore;
                }
                onPageFailed(refresh);
            }
        });
        // A false return counts as failure only if no callback came, so a synchronous answer is
        // never handled twice.
        if (!sent && !answered[0]) {
            loading = false;
            if (refresh) {
                pageIndex = previousPage;
                hasMore = previousHasMore;
            }
            onPageFailed(refresh);
        }
    }

    private void onPageLoaded(boolean refresh, int requestedPage, Object data) {
        // Anything other than a List counts as no items, which ends paging.
        List items = data instanceof List ? (List) data : null;
        if (refresh) {
            dataList.clear();
        }
        if (items != null) {
            dataList.addAll(items);
        }
        if (items == null || items.isEmpty()) {
            hasMore = false;
        }
        // Advances only if the inter left pageIndex unchanged: requesting 0 gives 1 next, but if
        // the inter set pageIndex to 5 meanwhile it stays 5.
        if (pageIndex == requestedPage) {
            pageIndex++;
        }
        adapter.notifyDataSetChanged();
        pullView.finishRefresh();
        pullView.finishLoadMore();
        if (hasMore) {
            pullView.showHasMore();
        } else {
            pullView.showNoMore();
        }
        // A refresh that returns an empty page shows the no-data state; an empty load-more page
        // keeps the earlier rows and the content state.
        if (dataList.isEmpty()) {
            stateLayout.showNoData();
        } else {
            stateLayout.showContent();
        }
    }

    private void onPageFailed(boolean refresh) {
        pullView.finishRefresh();
        // With no rows the failure fills the screen, choosing no-network or request-failed by
        // current connectivity; with rows, a failed refresh only shows a toast and keeps them, and
        // a failed load-more marks the footer.
        if (dataList.isEmpty()) {
            pullView.finishLoadMore();
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                stateLayout.showRequestFailed();
            } else {
                stateLayout.showNoNetwork();
            }
        } else if (refresh) {
            ToastUtils.show(getContext(), R.string.net_error);
        } else {
            pullView.showLoadMoreFailed();
        }
    }
}
