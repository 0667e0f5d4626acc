/*
 * Runs the load, refresh and load-more cycle of a home feed tab and drives a MainFeedView. A full
 * load asks the subclass for head items, fetches the first hot page from index 0, and shows the
 * head and hot items together. loadMore appends later pages starting at nextIndex. The loading
 * flag allows only one request at a time, and shownCount decides whether a failure replaces the
 * screen with an error or only shows a toast.
 */
package com.alnoVo.module.game.presenter;

import android.content.Context;

import com.alnoVo.module.game.data.request.GameRankRequester;
import com.alnoVo.module.game.moduleitem.ModuleItemBuilder;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.app.protocol.GameRankType;
import com.app.protocol.RankListResponse;

import java.util.ArrayList;

/**
 * Drives a home feed tab: the tab's head items (loadHead, built by the subclass) and then the
 * pages of the server's hot-recommend list (REQUEST_XXDATA_LIST, rank type XXDT_Appstore_Feature,
 * no category, PAGE_SIZE games a page, continued at RankListResponse.nextIndex until a page comes back empty).
 */
public abstract class MainFeedPresenter {
    public static final int PAGE_SIZE = 15;

    protected final Context context;
    /** 0 home ("Mine" reports), 1 game centre ("GameCenter" reports). */
    protected final int tabId;
    /**
     * May be null; every reply checks it before touching the view.
     */
    protected MainFeedView view;

    /**
     * Start index of the next hot page, taken from the server's last nextIndex.
     */
    private int nextIndex;
    private boolean hasMore;
    /**
     * True from the start of a request until its reply or a failed send; it stops loads from
     * overlapping.
     */
    private boolean loading;
    /** Items already shown; an error with content only shows a toast. */
    private int shownCount;

    protected MainFeedPresenter(Context context, int tabId) {
        this.context = context;
        this.tabId = tabId;
    }

    public void attachView(MainFeedView view) {
        this.view = view;
    }

    public void loadData() {
        // The full-screen loading state shows only when nothing is on screen yet; otherwise the
        // current items stay visible.
        if (view != null && shownCount == 0) {
            view.showLoading();
        }
        load(false);
    }

    public void refresh() {
        if (view != null) {
            view.startRefresh();
        }
        load(true);
    }

    public void loadMore() {
        if (view == null || loading) {
            return;
        }
        if (!hasMore) {
            view.finishLoadMore();
            return;
        }
        loading = true;
        view.startLoadMore();
        // start is captured so the reply is placed at the offset it was requested for, even if
        // nextIndex changes.
        final int start = nextIndex;
        boolean sent = requestHot(start, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                loading = false;
                if (view == null) {
                    return;
                }
                ArrayList items = hotPage((RankListResponse) result.data, start);
                view.appendData(items);
                // Appended items add to shownCount, whereas show sets it.
                shownCount += items.size();
                if (hasMore) {
                    view.stopLoadMore();
                } else {
                    view.finishLoadMore();
                }
            }

            @Override
            public void onFailure(DataResult result) {
                loading = false;
                if (view != null) {
                    view.stopLoadMore();
                    view.showToast(context.getString(com.xxnews.R.string.net_error));
                }
            }
        });
        // On a failed send the flag is reset here, so later loads are not blocked.
        if (!sent) {
            loading = false;
            view.stopLoadMore();
            view.showToast(context.getString(com.xxnews.R.string.net_error));
        }
    }

    /**
     * The first page: head items, then the first hot-recommend page.
     */
    private void load(final boolean refreshing) {
        if (loading) {
            // While a load is already running, a refresh only ends its spinner, and the running
            // load's result is kept.
            if (refreshing && view != null) {
                view.finishRefresh();
            }
            return;
        }
        loading = true;
        // A full load always restarts the hot list from index 0.
        nextIndex = 0;
        loadHead(new HeadCallback() {
            @Override
            public void onHead(final ArrayList head) {
                boolean sent = requestHot(0, new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        // Head items come first, followed by the first hot page.
                        ArrayList items = new ArrayList(head);
                        items.addAll(hotPage((RankListResponse) result.data, 0));
                        done(items, refreshing, false);
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        // A failed first hot page still shows the head items alone, with a network
                        // toast.
                        hasMore = false;
                        done(head, refreshing, true);
                    }
                });
                if (!sent) {
                    loading = false;
                    hasMore = false;
                    if (view == null) {
                        return;
                    }
                    if (refreshing) {
                        view.finishRefresh();
                    }
                    // With no head and nothing on screen the no-network state shows; otherwise the
                    // head is shown if there is one, and a toast reports the failure.
                    if (isEmpty(head) && shownCount == 0) {
                        view.showNoNetwork();
                    } else {
                        if (!isEmpty(head)) {
                            show(head);
                        }
                        view.showToast(context.getString(com.xxnews.R.string.net_error));
                    }
                }
            }
        });
    }

    private void done(ArrayList items, boolean refreshing, boolean failed) {
        loading = false;
        if (view == null) {
            return;
        }
        if (refreshing) {
            view.finishRefresh();
        }
        // An empty result keeps earlier content on screen; only a first load with nothing shown
        // switches to the error or no-data state.
        if (isEmpty(items)) {
            if (shownCount > 0) {
                if (failed) {
                    view.showToast(context.getString(com.xxnews.R.string.net_error));
                }
                return;
            }
            if (failed) {
                view.showError();
                view.showToast(context.getString(com.xxnews.R.string.net_error));
            } else {
                view.showNoData();
            }
            return;
        }
        show(items);
        if (failed) {
            view.showToast(context.getString(com.xxnews.R.string.net_error));
        }
    }

    private void show(ArrayList items) {
        view.setData(items);
        // Sets the count rather than adding to it, because a fresh load replaces everything shown.
        shownCount = items.size();
        view.showContent();
    }

    /**
     * The items of a hot-recommend page that started at start; positions continue the pages
     * before it. More pages exist while the server's nextIndex moves forward.
     */
    private ArrayList hotPage(RankListResponse response, int start) {
        // An empty page ends paging.
        if (response == null || response.getGameCount() == 0) {
            hasMore = false;
            return new ArrayList();
        }
        ArrayList items = ModuleItemBuilder.hotRecommendItems(response, start, tabId, hotModuleIndex());
        // More pages exist only while nextIndex moves past start: start 0 with nextIndex 15 gives
        // hasMore and the next page starts at 15, but nextIndex 15 again at start 15 stops paging.
        hasMore = response.getNextIndex() > start;
        nextIndex = response.getNextIndex();
        return items;
    }

    /**
     * The module index the hot list reports (it follows the head modules).
     */
    protected int hotModuleIndex() {
        return 1;
    }

    /**
     * True when the items show nothing of their own, so the tab's no-data or failed state shows.
     */
    protected boolean isEmpty(ArrayList items) {
        return items.isEmpty();
    }

    /**
     * Builds the items above the hot list (may be empty) and hands them over on the main thread.
     */
    protected abstract void loadHead(HeadCallback callback);

    protected interface HeadCallback {
        void onHead(ArrayList head);
    }

    private static boolean requestHot(int startIndex, DataCallback callback) {
        return GameRankRequester.requestDataList(GameRankType.XXDT_Appstore_Feature, 0, PAGE_SIZE, startIndex, callback);
    }
}
