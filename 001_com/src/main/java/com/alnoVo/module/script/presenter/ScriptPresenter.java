/*
 * Keeps one paging cursor for the attached MainScriptFragment: loadData and refresh both reload
 * page 0 through loadFirst, and loadMore asks for nextPage. A single loading flag keeps these
 * calls exclusive, so a call made while a request is out is dropped. pageItems turns each reply
 * into rows. It advances nextPage and shownCount on a non-empty page and clears hasMore on an
 * empty one.
 */
package com.alnoVo.module.script.presenter;

import android.content.Context;

import com.app.protocol.SoftListResponse;
import com.app.protocol.SquareMessage;
import com.alnoVo.module.game.moduleitem.ModuleItemBuilder;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.module.script.view.request.ScriptListRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * Drives the script tab (MainScriptFragment): pages of the script square list (cmd 2202, tab
 * type TAB_TYPE_SCRIPT, all modules) shown as script rows. Page numbers start at 0; an empty page
 * ends the list.
 */
public class ScriptPresenter {
    /** The script tab's list in the square query: 0, the recommended list (1 is the newest, 2 the most used). */
    public static final int TAB_TYPE_SCRIPT = 0;
    /** Module 0 = every module. */
    public static final int MODULE_ALL = 0;

    private final Context context;
    /**
     * Null until attachView; callbacks check it, so a reply that arrives without a view only
     * clears loading.
     */
    private MainScriptFragment view;
    /**
     * The page loadMore asks for; pageItems sets it to the page after the last non-empty one.
     */
    private int nextPage;
    /**
     * Set back to true by each first-page load; only an empty page clears it.
     */
    private boolean hasMore = true;
    /**
     * Set while any request is out; cleared in every callback and when sending fails.
     */
    private boolean loading;
    /** Rows shown so far; their positions continue on the next page. */
    private int shownCount;

    public ScriptPresenter(Context context) {
        this.context = context;
    }

    public void attachView(MainScriptFragment view) {
        this.view = view;
    }

    /** First page with the loading state (also the retry of the state layout). */
    public void loadData() {
        if (view != null) {
            view.showLoading();
        }
        loadFirst(false);
    }

    /** Pull-down: first page again, the list stays while loading. */
    public void refresh() {
        loadFirst(true);
    }

    public void loadMore() {
        // Without a view, or while a request is already out, the call is ignored.
        if (view == null || loading) {
            return;
        }
        // After an empty page, load-more only hides its indicator instead of asking again.
        if (!hasMore) {
            view.hideLoadMore();
            return;
        }
        loading = true;
        // Captured so that pageItems sets nextPage relative to the page actually requested.
        final int page = nextPage;
        boolean sent = ScriptListRequest.requestScriptList(TAB_TYPE_SCRIPT, MODULE_ALL, page, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                loading = false;
                if (view == null) {
                    return;
                }
                ArrayList items = pageItems(result, page);
                view.hideLoadMore();
                // An empty page only hides the indicator; pageItems has already cleared hasMore.
                if (!items.isEmpty()) {
                    view.updateScripts(items);
                }
            }

            @Override
            public void onFailure(DataResult result) {
                loading = false;
                if (view != null) {
                    view.hideLoadMore();
                    view.showToast(context.getString(R.string.net_error));
                }
            }
        });
        // Not sent: loading is undone at once and the user gets the network-error toast.
        if (!sent) {
            loading = false;
            view.hideLoadMore();
            view.showToast(context.getString(R.string.net_error));
        }
    }

    private void loadFirst(final boolean refreshing) {
        if (loading) {
            // A refresh that arrives while a request is out only closes its pull indicator.
            if (refreshing && view != null) {
                view.hideRefresh();
            }
            return;
        }
        loading = true;
        // Reopened before the request, so a reload can page again after an earlier end of list.
        hasMore = true;
        boolean sent = ScriptListRequest.requestScriptList(TAB_TYPE_SCRIPT, MODULE_ALL, 0, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                loading = false;
                if (view == null) {
                    return;
                }
                if (refreshing) {
                    view.hideRefresh();
                }
                // shownCount restarts at 0 only once page 0 has arrived, so on failure the old
                // count still tells whether rows are on screen.
                shownCount = 0;
                ArrayList items = pageItems(result, 0);
                if (items.isEmpty()) {
                    view.showNoData();
                } else {
                    view.showScripts(items);
                    view.showContent();
                }
            }

            @Override
            public void onFailure(DataResult result) {
                loading = false;
                if (view == null) {
                    return;
                }
                if (refreshing) {
                    view.hideRefresh();
                }
                // With rows on screen they stay and only a toast appears; otherwise the error
                // state replaces the list.
                if (shownCount > 0) {
                    view.showToast(context.getString(R.string.net_error));
                } else {
                    view.showError();
                }
            }
        });
        if (!sent) {
            // Not sent: RequestSender found no network.
            loading = false;
            if (view == null) {
                return;
            }
            if (refreshing) {
                view.hideRefresh();
            }
            if (shownCount > 0) {
                view.showToast(context.getString(R.string.net_error));
            } else {
                view.showNoNet();
            }
        }
    }

    /** The script rows of one reply page; an empty page means there are no more. */
    private ArrayList pageItems(DataResult result, int page) {
        // A SquareMessage reply is unwrapped to its response data; anything that is not a
        // SoftListResponse counts as an empty page.
        Object data = result.data;
        if (data instanceof SquareMessage) {
            data = ((SquareMessage) data).getResponseData();
        }
        ArrayList scripts = data instanceof SoftListResponse
                ? new ArrayList(((SoftListResponse) data).getItemsList()) : new ArrayList();
        if (scripts.isEmpty()) {
            hasMore = false;
            return new ArrayList();
        }
        // Row positions start at shownCount. A first page giving 10 rows leaves shownCount at 10
        // and nextPage at 1, so the rows of page 1 are numbered from 10.
        ArrayList items = ModuleItemBuilder.latestScriptItems(scripts, shownCount, 0);
        shownCount += items.size();
        nextPage = page + 1;
        return items;
    }
}
