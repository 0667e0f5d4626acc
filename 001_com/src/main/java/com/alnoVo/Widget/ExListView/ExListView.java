/*
 * ListView that owns a RefreshHeader, added as its first header, and a LoadMoreFooter, added on
 * the first setAdapter. onTouchEvent turns finger movement into header height or footer bottom
 * margin, and on release decides whether to start a refresh or a load. computeScroll then animates
 * the header or footer back through a single Scroller, with scrollBack choosing which.
 * pullRefreshing and pullLoading block a second request until stopRefresh or stopLoadMore clears
 * them, and noMore blocks loading entirely.
 */
package com.alnoVo.Widget.ExListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.alnoVo.DanMuKu.View.RefreshHeader;
import com.alnoVo.Widget.footer.LoadMoreFooter;
import com.xxnews.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh (header) and pull-up-to-load-more (footer, also by tap).
 * The owner gets onRefresh / onLoadMore and ends them with stopRefresh / stopLoadMore; the footer
 * can say that no page is left (setNoMoreEnable, showNoMore) or that loading failed
 * (showLoadError).
 */
public class ExListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Selects which view the shared scroller animates; a new startScroll replaces any animation
     * still running.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // footer margin (px) past which a release loads more
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // finger movement per px of header/footer stretch
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * -1 means no gesture in progress; onTouchEvent then takes the next event's y as the start.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private PullRefreshListener listViewListener;

    private RefreshHeader headerView;
    private View headerContent;
    private TextView headerTime;
    /**
     * Measured height of the header content, 0 until a layout gives it a size; both the pull
     * threshold and the refreshing height use it.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private LoadMoreFooter footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean noMore;
    /**
     * Guards addFooterView so a second setAdapter does not add the footer again.
     */
    private boolean footerAdded = false;

    /**
     * Copied from onScroll; onTouchEvent compares the last visible position with it to tell
     * whether the list is at its bottom.
     */
    private int totalItemCount;
    private int scrollBack;

    public ExListView(Context context) {
        super(context);
        init(context);
    }

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is used because this class's setOnScrollListener only stores the outside listener,
        // so the list itself stays the real scroll listener.
        super.setOnScrollListener(this);

        headerView = new RefreshHeader(context);
        headerContent = headerView.findViewById(R.id.head_contentLayout);
        headerTime = (TextView) headerView.findViewById(R.id.head_timeTextView);
        // Added as not selectable, so the header is not treated as a clickable list item.
        addHeaderView(headerView, null, false);

        footerView = new LoadMoreFooter(context);
        // Hidden until setPullLoadEnable(true) shows it.
        footerView.hide();

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout with a non-zero height, then removes itself, so headerHeight
                // is read once and later stretching does not change it.
                if (headerContent.getHeight() > 0) {
                    headerHeight = headerContent.getHeight();
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, as the last footer
        if (!footerAdded) {
            footerAdded = true;
            // Added before super.setAdapter, so the footer is part of the wrapping ListView builds
            // around the adapter.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content's space in the layout.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears a stuck pullLoading and restores the footer state that noMore calls
            // for; a footer tap then loads just as a pull would.
            pullLoading = false;
            footerView.show();
            footerView.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public boolean getPullLoadMoreEnable() {
        return enablePullLoad;
    }

    /**
     * true: the last page is loaded; the footer says so and pulling up no longer loads.
     */
    public void setNoMoreEnable(boolean noMore) {
        this.noMore = noMore;
        // Any running load counts as ended, without going through stopLoadMore.
        pullLoading = false;
        footerView.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_NORMAL);
    }

    /** setNoMoreEnable(true), with text in the footer. */
    public void showNoMore(CharSequence text) {
        setNoMoreEnable(true);
        footerView.setHint(text);
    }

    /** Shows a load-more failure in the footer; a tap on it tries again. */
    public void showLoadError(CharSequence text) {
        // noMore becomes false, so a footer tap or another pull starts a new load when pull
        // loading is enabled.
        setNoMoreEnable(false);
        footerView.setHint(text);
    }

    public void setXListViewListener(PullRefreshListener listener) {
        listViewListener = listener;
    }

    /**
     * Shows the refreshing header and asks the listener to refresh, as a pull would.
     */
    public void startRefresh() {
        if (!enablePullRefresh || pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        // The same state onTouchEvent sets when a released pull starts a refresh.
        headerView.setState(2);
        // Opened in a post, after pending layout, and only if the refresh is still running and the
        // height is known; a stopRefresh before then leaves the header closed.
        post(new Runnable() {
            @Override
            public void run() {
                if (pullRefreshing && headerHeight > 0) {
                    headerView.setVisiableHeight(headerHeight);
                }
            }
        });
        if (listViewListener != null) {
            // The listener is called at once, so a listener that finishes synchronously may call
            // stopRefresh before the post above runs.
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // resetHeader now sees pullRefreshing as false and scrolls the header back to 0.
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            // The footer returns to normal or, after setNoMoreEnable(true), to its end state.
            footerView.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_NORMAL);
        }
    }

    /**
     * Shows the current time as the time of the last refresh.
     */
    public void updateRefreshTime() {
        // A new formatter on each call; the text uses the device's default locale and time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        headerTime.setText(getContext().getString(R.string.update_last_time) + time);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored instead of installed, because the list must stay its own scroll listener to track
        // totalItemCount.
        scrollListener = listener;
    }

    private void updateHeaderHeight(float delta) {
        // delta is added to the current height, so a negative delta shrinks it: 60 + (-20) = 40.
        // While idle, the header state flips at headerHeight, the same comparison a release uses.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            headerView.setState(headerView.getVisiableHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list pinned to the top while the header changes height.
        setSelection(0);
    }

    /**
     * Lets the header spring back (to its full height while a refresh is still running).
     */
    public void resetHeader() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // while refreshing a header shown only in part stays as it is
        if (pullRefreshing && height <= headerHeight) {
            return;
        }
        // A refreshing header stretched past full height shrinks to headerHeight, and an idle one
        // closes to 0. For example, height 300 with headerHeight 120 while refreshing scrolls by
        // 120 - 300 = -180.
        int finalHeight = 0;
        if (pullRefreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollBack = SCROLL_BACK_HEADER;
        // startScroll takes a distance, hence finalHeight - height; computeScroll applies each
        // animated value as the header height.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The new margin is the old one plus delta; delta is negative when the finger moves back
        // down.
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading && !noMore) {
            // Above 50 px the footer shows its ready state, which a release acts on: a margin of
            // 40 pulled 15 further gives 55, ready.
            footerView.setState(height > PULL_LOAD_MORE_DELTA ? LoadMoreFooter.STATE_READY : LoadMoreFooter.STATE_NORMAL);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a positive margin animates back to 0.
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    protected final void startLoadMore() {
        // Refuses while disabled, while a load runs, or after the last page, so at most one load
        // runs at a time.
        if (!enablePullLoad || pullLoading || noMore) {
            return;
        }
        pullLoading = true;
        footerView.setState(LoadMoreFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never arrived here: the first event seen becomes the
        // start.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A header that is already open takes movement in both directions, so the user can
                // push it back; a closed header opens only on a downward move. With OFFSET_RATIO
                // 1.8, a 36 px move adds 20 px.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // at the top: pulling down stretches the header
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // at the bottom: pulling up stretches the footer
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture: lastY resets and the release
                // rules below run.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past full header height starts a refresh without startRefresh's
                    // post; resetHeader then settles the header at headerHeight because
                    // pullRefreshing is now true.
                    if (enablePullRefresh && !pullRefreshing && headerView.getVisiableHeight() > headerHeight) {
                        pullRefreshing = true;
                        headerView.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                // totalItemCount includes the header and footer rows, so this holds only when the
                // footer row is visible.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A load starts only past 50 px; startLoadMore also checks pullLoading and
                    // noMore.
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event still goes to ListView so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame writes the current value and asks for another frame,
        // until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, so onTouchEvent always compares against the latest count.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
