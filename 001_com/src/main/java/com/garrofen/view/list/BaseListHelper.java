/*
 * Owns the whole paging cycle for one list. bindView wires the layout's PullListView and state
 * view, makes the adapter and starts the first page; pull-to-refresh and load-more come back
 * through the PullRefreshListener methods. Each request carries a PageCallback stamped with a new
 * requestId. The callback posts the answer to the main thread and applies it only if no newer
 * request has started. loading guards load-more and reload, and showState switches between the
 * list, the empty view and the state view.
 */
package com.garrofen.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.state.callback.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a paged list inside any screen: inflates the configured layout, binds its PullListView and
 * state view, loads the first page (loadFirstPage) and further pages (loadNextPage), and shows
 * loading / empty / error / no-network states. Pages are PAGE_SIZE rows; a shorter page ends the
 * list. Results may arrive on any thread and are applied on the main thread.
 */
public abstract class BaseListHelper implements PullRefreshListener {
    private static final String TAG = "BaseListHelper";

    /**
     * This is the requested page size and the test for the end: a page of 20 rows allows another
     * load, while 13 rows means the end.
     */
    protected static final int PAGE_SIZE = 20;

    protected Context context;
    protected View rootView;
    protected PullListView listView;
    protected UniversalViewStateWidget stateView;
    /**
     * Made in bindView; before then, a null listView or adapter makes reload and onLoadMore
     * return.
     */
    protected BaseListAdapter adapter;

    private final ListConfig config = new ListConfig();
    /**
     * initConfig runs once, on whichever of inflateView or bindView comes first.
     */
    private boolean configured;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loadEnabled = true;
    /**
     * True from sending a request until its own answer arrives or a no-network start clears it.
     */
    private boolean loading;
    /**
     * Set after each loaded page: true when that page had at least PAGE_SIZE rows.
     */
    private boolean lastPageFull;
    /** Incremented per request, so a late answer to an older request is dropped. */
    private int requestId;
    private View emptyView;

    /** Sets the layout and the ids inside it. */
    protected abstract void initConfig(ListConfig config);

    /** Called once the list is found, before the adapter is set (add header views here). */
    protected abstract void initListView(PullListView listView);

    protected abstract BaseListAdapter createAdapter();

    /** Turns the data of one page into its rows; isRefresh is true for the first page. */
    protected abstract List parseResponse(Object data, boolean isRefresh, Object extra);

    protected abstract void loadFirstPage(int pageSize, LoadCallback callback);

    protected abstract void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback);

    /** Text of the empty state; 0 for none. */
    protected abstract int getEmptyTextId();

    /** False for lists built from local data, which load without a network. */
    protected boolean needNetwork() {
        return true;
    }

    /** Empties the adapter before a refreshed first page is shown. */
    protected void clearAdapter(BaseListAdapter adapter) {
        adapter.clear();
    }

    /** Whether another page may exist; by default when the last page was full. */
    protected boolean canLoadMore() {
        return isLastPageFull();
    }

    boolean isLastPageFull() {
        return lastPageFull;
    }

    /** Inflates the configured layout into parent's context and starts the list. */
    public View createView(ViewGroup parent) {
        View view = inflateView(LayoutInflater.from(parent.getContext()), parent);
        bindView(parent.getContext(), view);
        return view;
    }

    View inflateView(LayoutInflater inflater, ViewGroup parent) {
        ensureConfig();
        // attachToRoot is false, so the caller adds the view.
        return inflater.inflate(config.getLayoutId(), parent, false);
    }

    private void ensureConfig() {
        if (!configured) {
            configured = true;
            initConfig(config);
        }
    }

    /** Finds the list and state view in root, sets them up and loads the first page. */
    void bindView(Context context, View root) {
        ensureConfig();
        this.context = context;
        this.rootView = root;
        // A missing list leaves the helper unbound: listView stays null, so reload returns and
        // page answers are dropped.
        listView = (PullListView) root.findViewById(config.getListViewId());
        if (listView == null) {
            Logger.error(TAG, "no PullListView with the configured id in the layout");
            return;
        }
        stateView = (UniversalViewStateWidget) root.findViewById(config.getStateViewId());
        if (stateView != null) {
            // Retry and empty taps both reload, which does nothing while a page is loading.
            stateView.setOnViewClickListener(new OnViewClickListener() {
                @Override
                public void onRetryClick() {
                    reload();
                }

                @Override
                public void onEmptyClick() {
                    reload();
                }
            });
        }
        adapter = createAdapter();
        // The list reports pull and load-more gestures back to onRefresh and onLoadMore.
        listView.setXListViewListener(this);
        initListView(listView);
        listView.setAdapter(adapter);
        // With loading disabled, the list stays bound and empty until reload is called, which also
        // re-enables loading.
        if (loadEnabled) {
            startFirstPage();
        }
    }

    /** Whether the first page loads as soon as the view is bound. */
    public void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
    }

    /**
     * Loads the first page again; the state view shows loading while the list is empty. While a
     * page is loading it does nothing: that page's answer is on its way.
     */
    public void reload() {
        if (listView == null || loading) {
            return;
        }
        // Kept true from here on, so binding the view again loads the first page.
        loadEnabled = true;
        startFirstPage();
    }

    /** A view shown instead of the state view's empty text when the list has no rows. */
    public void setEmptyView(View view) {
        // A previous empty view is taken out of its parent before the new one replaces it.
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        // The view is put into the layout only when the list is already bound and the view has no
        // parent of its own. It goes right after the list at full size and stays hidden until
        // showState shows it.
        if (view != null && view.getParent() == null && listView != null
                && listView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            parent.addView(view, parent.indexOfChild(listView) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Not guarded by loading: a new request id makes any page still in flight be dropped when
        // it answers.
        startFirstPage();
    }

    @Override
    public void onLoadMore() {
        if (loading || adapter == null) {
            // a page is already loading; its result resets the footer
            return;
        }
        loading = true;
        // ++requestId both stamps this request and outdates any earlier one.
        loadNextPage(adapter, PAGE_SIZE, new PageCallback(++requestId, false));
    }

    private void startFirstPage() {
        if (needNetwork() && !NetworkUtils.isNetworkAvailable(context)) {
            // Increments the id so a request still running is dropped, then shows the no-network
            // state in place of loading.
            ++requestId;
            loading = false;
            showNoNetwork(true);
            return;
        }
        loading = true;
        // The loading state only covers an empty list; a refresh over existing rows keeps them
        // visible.
        if (adapter.getCount() == 0) {
            showState(StateKind.LOADING);
        }
        loadFirstPage(PAGE_SIZE, new PageCallback(++requestId, true));
    }

    private void onPageLoaded(boolean isRefresh, int code, Object data) {
        // code is passed on as parseResponse's extra.
        List rows = parseResponse(data, isRefresh, code);
        if (rows == null) {
            rows = new ArrayList();
        }
        if (isRefresh) {
            // A refreshed page replaces all rows, while a later page is appended.
            clearAdapter(adapter);
            adapter.setData(rows);
            listView.stopRefresh();
        } else {
            adapter.addData(rows);
        }
        adapter.refresh();
        // Example: 20 rows sets true and, by default, keeps load-more open; 13 rows sets false and
        // shows the no-more text.
        lastPageFull = rows.size() >= PAGE_SIZE;
        if (adapter.getCount() == 0) {
            showState(StateKind.EMPTY);
            listView.stopLoadMore();
        } else {
            showState(StateKind.CONTENT);
            if (canLoadMore()) {
                listView.stopLoadMore();
            } else {
                listView.showNoMore(getText(config.getNoMoreTextId()));
            }
        }
    }

    private void onPageFailed(boolean isRefresh, int code) {
        Logger.debug(TAG, "page failed, code " + code);
        if (isRefresh) {
            listView.stopRefresh();
        }
        // Failures replace the list only when it has no rows; otherwise the rows stay and the
        // footer shows the network-error text.
        if (adapter.getCount() == 0) {
            showState(StateKind.ERROR);
        } else {
            listView.showLoadError(getText(config.getNetErrorTextId()));
        }
    }

    private void showNoNetwork(boolean isRefresh) {
        if (isRefresh) {
            listView.stopRefresh();
        }
        if (adapter.getCount() == 0) {
            showState(StateKind.NO_NETWORK);
        } else {
            listView.showLoadError(getText(config.getNetErrorTextId()));
        }
    }

    private CharSequence getText(int resId) {
        // Resource id 0 means no text is configured and gives an empty string.
        return resId == 0 ? "" : context.getText(resId);
    }

    private enum StateKind {
        LOADING, CONTENT, EMPTY, ERROR, NO_NETWORK
    }

    private void showState(StateKind kind) {
        boolean showEmptyView = kind == StateKind.EMPTY && emptyView != null;
        // the state view takes the list's place; without one the list stays visible
        boolean listVisible = kind == StateKind.CONTENT || (stateView == null && !showEmptyView);
        // INVISIBLE keeps the list's space in the layout.
        listView.setVisibility(listVisible ? View.VISIBLE : View.INVISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        }
        if (stateView == null) {
            return;
        }
        switch (kind) {
            case LOADING:
                stateView.showLoading();
                break;
            case EMPTY:
                // The state view shows plain content when the custom empty view takes over or
                // there is no empty text.
                if (showEmptyView || getEmptyTextId() == 0) {
                    stateView.showContent();
                } else {
                    stateView.showEmpty(getEmptyTextId());
                }
                break;
            case ERROR:
                stateView.showError();
                break;
            case NO_NETWORK:
                stateView.showNoNetwork();
                break;
            default:
                stateView.showContent();
                break;
        }
    }

    /** Moves one page's answer to the main thread; answers to replaced requests are dropped. */
    private class PageCallback implements LoadCallback {
        private final int id;
        private final boolean isRefresh;

        PageCallback(int id, boolean isRefresh) {
            this.id = id;
            this.isRefresh = isRefresh;
        }

        private boolean finish() {
            // A stale id means a newer request replaced this one, so its answer must not change
            // the list or clear loading.
            if (id != requestId || listView == null) {
                return false;
            }
            loading = false;
            return true;
        }

        @Override
        public void onSuccess(final int code, final Object data) {
            // Answers may come on any thread; posting moves all list and adapter work to the main
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        onPageLoaded(isRefresh, code, data);
                    }
                }
            });
        }

        @Override
        public void onFailure(final int code, Object data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        onPageFailed(isRefresh, code);
                    }
                }
            });
        }

        @Override
        public void onNoNetwork() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        // No network reported by the loader is shown like a failed start: the
                        // state view when the list is empty, the footer error otherwise.
                        showNoNetwork(isRefresh);
                    }
                }
            });
        }
    }
}
