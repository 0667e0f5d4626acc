/*
 * Wraps one scrolling child in a vertical LinearLayout, with a header above and a footer below
 * that both sit at zero height until pulled. onInterceptTouchEvent watches each gesture from its
 * first touch. It claims the gesture only when the movement is mostly vertical, past the touch
 * slop, and the child cannot scroll further that way. onTouchEvent then turns the drag into header
 * or footer height, and on lift releasePull decides whether to start a refresh or a page load and
 * tells the GPPullCallback. While refreshing or loadingMore is set, no new pull is intercepted, so
 * the owner must end that state with finishRefresh, finishLoadMore, showLoadMoreFailed or reset.
 */
package com.alnoVo.common.widget.list;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxnews.R;

/**
 * Pull container around one scrolling child (declared inside it in the layout): pulled down at
 * the top it refreshes, pulled up at the bottom it loads more. Both start enabled. The header and
 * footer stay in their busy state until finishRefresh / finishLoadMore.
 */
public class XXPullView extends LinearLayout {

    /**
     * Which pull is in progress: none, down (header, refresh) or up (footer, load more). It is set
     * when a drag is intercepted and cleared by releasePull, reset or a new touch.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DOWN = 1;
    private static final int MODE_UP = 2;

    /**
     * The first child declared in the layout. It stays null when the layout declares none, and
     * then no touch is ever intercepted.
     */
    private View contentView;
    private View headerView;
    private View footerView;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private TextView headerText;
    private TextView footerText;

    /**
     * Receives onRefresh and onLoadMore on release. When it is also a PullCallback, it
     * additionally gets every touch of an owned pull and each pull distance.
     */
    private GPPullCallback callback;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * When false, a pull-up still shows the footer, but its release never starts a load.
     */
    private boolean hasMore = true;
    /**
     * While either flag is true, onInterceptTouchEvent returns false at once, so no pull can start
     * until the matching finish, showLoadMoreFailed or reset.
     */
    private boolean refreshing;
    private boolean loadingMore;

    private int mode = MODE_NONE;
    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent. It is the origin both for
     * the slop check and for the pull distance.
     */
    private float downX;
    private float downY;
    /**
     * Latest header or footer height during a drag, compared with triggerDistance on release.
     */
    private int pullDistance;
    private final int touchSlop;
    /** how far (px) the header or footer must be pulled to start */
    private final int triggerDistance;

    public XXPullView(Context context) {
        this(context, null);
    }

    public XXPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 180 px at density 3.0. It is also the height at which the busy
        // header and footer are held.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent only to get LinearLayout params, and not attached yet;
        // onFinishInflate adds them around the layout's child.
        headerView = inflater.inflate(R.layout.xx_widget_pull_header, this, false);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xx_widget_pull_header_progress);
        headerText = (TextView) headerView.findViewById(R.id.xx_widget_pull_header_text);
        footerView = inflater.inflate(R.layout.xx_widget_pull_footer, this, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xx_widget_pull_footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.xx_widget_pull_footer_text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The declared child gets height 0 with weight 1, so it fills whatever the header and
        // footer leave. The header and footer start at height 0 and grow only through
        // setPartHeight.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Index 0 puts the header above the content, which moves to index 1; the footer is
        // appended last.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setGPPullCallback(GPPullCallback callback) {
        this.callback = callback;
    }

    public void disablePullRefresh() {
        pullRefreshEnabled = false;
    }

    /**
     * hasMore is left as it is, so a list marked complete still shows "no more" on pull-up.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    /** No pull-up any more, and no footer. */
    public void disableLoadMore() {
        loadMoreEnabled = false;
        // Clearing loadingMore lets touches be intercepted again even while a load was being
        // shown.
        loadingMore = false;
        setPartHeight(footerView, 0);
    }

    /** Shows the refreshing header (the caller is refreshing). */
    public void startRefresh() {
        refreshing = true;
        headerProgress.setVisibility(VISIBLE);
        headerText.setText(R.string.xx_pull_refreshing);
        setPartHeight(headerView, triggerDistance);
    }

    public void finishRefresh() {
        refreshing = false;
        setPartHeight(headerView, 0);
    }

    /** Shows the loading footer (the caller is loading the next page). */
    public void startLoadMore() {
        loadingMore = true;
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.xx_pull_loading_more);
        setPartHeight(footerView, triggerDistance);
    }

    public void finishLoadMore() {
        loadingMore = false;
        setPartHeight(footerView, 0);
    }

    /** The footer says the page failed; it goes away with the next touch. */
    public void showLoadMoreFailed() {
        // loadingMore is cleared so the next ACTION_DOWN is intercepted, and that ACTION_DOWN
        // collapses the footer.
        loadingMore = false;
        footerProgress.setVisibility(GONE);
        footerText.setText(R.string.xx_pull_load_failed);
        setPartHeight(footerView, triggerDistance);
    }

    /** The list is complete: a pull-up only shows "no more". */
    public void showNoMore() {
        hasMore = false;
    }

    public void showHasMore() {
        hasMore = true;
    }

    /** Back to the idle state with more pages to load. */
    public void reset() {
        refreshing = false;
        loadingMore = false;
        hasMore = true;
        mode = MODE_NONE;
        setPartHeight(headerView, 0);
        setPartHeight(footerView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While busy, or without content, every touch goes straight to the child.
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new touch starts undecided and collapses a footer left by
                // showLoadMoreFailed. Busy states never reach this point.
                mode = MODE_NONE;
                setPartHeight(footerView, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example with a slop of 24 px: 30 px down and 10 px sideways passes, while 30 px
                // down and 40 px sideways stays with the child as a horizontal gesture.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
                    break;
                }
                // canScrollVertically(-1) false means the child is at its top; a positive dy is a
                // finger moving down.
                if (dy > 0 && pullRefreshEnabled && !ViewCompat.canScrollVertically(contentView, -1)) {
                    mode = MODE_DOWN;
                    return true;
                }
                // Direction 1 checks the bottom, so load-more needs the child scrolled to its end.
                if (dy < 0 && loadMoreEnabled && !ViewCompat.canScrollVertically(contentView, 1)) {
                    mode = MODE_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // no child took the touch (the content is hidden behind a state view): the pull starts here
        if (mode == MODE_NONE && !onInterceptTouchEvent(ev)) {
            // Returning true for ACTION_DOWN keeps later events of this gesture coming here, so a
            // later MOVE can start the pull through onInterceptTouchEvent. Other unclaimed events
            // go to LinearLayout's own handling.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        // Measured from the down point, so the distance includes the slop already moved.
        int dx = (int) (ev.getX() - downX);
        int dy = (int) (ev.getY() - downY);
        if (callback instanceof PullCallback) {
            ((PullCallback) callback).onPullTouch(ev, (int) downX, (int) downY, dx, dy);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // half the finger's way, up to twice the trigger distance
                pullDistance = Math.min(Math.max(0, mode == MODE_DOWN ? dy : -dy) / 2, triggerDistance * 2);
                // Example with trigger 180 px: a finger 300 px down gives 150 ("pull down"), 400
                // px gives 200 ("release"), and 1000 px is capped at 360. Moving back past the
                // start gives 0.
                if (mode == MODE_DOWN) {
                    pullHeader(pullDistance);
                } else {
                    pullFooter(pullDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift past the trigger starts work; a cancel always collapses the part.
                releasePull(ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= triggerDistance);
                return true;
            default:
                return true;
        }
    }

    private void pullHeader(int distance) {
        // Progress stays hidden while pulling and shows only in the busy state set by
        // startRefresh.
        headerProgress.setVisibility(GONE);
        headerText.setText(distance >= triggerDistance ? R.string.xx_pull_release_to_refresh : R.string.xx_pull_down_to_refresh);
        setPartHeight(headerView, distance);
        if (callback instanceof PullCallback) {
            ((PullCallback) callback).onPullDownDistance(distance);
        }
    }

    private void pullFooter(int distance) {
        footerProgress.setVisibility(GONE);
        // With no more pages, the footer still follows the finger but only says so, and
        // releasePull then collapses it.
        if (!hasMore) {
            footerText.setText(R.string.xx_pull_no_more);
        } else {
            footerText.setText(distance >= triggerDistance ? R.string.xx_pull_release_to_load : R.string.xx_pull_up_to_load);
        }
        setPartHeight(footerView, distance);
        if (callback instanceof PullCallback) {
            ((PullCallback) callback).onPullUpDistance(distance);
        }
    }

    private void releasePull(boolean farEnough) {
        // mode and pullDistance are cleared first so the next gesture starts fresh. The busy state
        // set below then blocks interception until it is finished.
        int released = mode;
        mode = MODE_NONE;
        pullDistance = 0;
        if (released == MODE_DOWN) {
            if (farEnough) {
                startRefresh();
                if (callback != null) {
                    // The callback is told only after the header already shows its busy state.
                    callback.onRefresh(this);
                }
            } else {
                setPartHeight(headerView, 0);
            }
        } else {
            // This branch is the pull-up. A far enough pull with hasMore false only collapses the
            // footer.
            if (farEnough && hasMore) {
                startLoadMore();
                if (callback != null) {
                    callback.onLoadMore(this);
                }
            } else {
                setPartHeight(footerView, 0);
            }
        }
    }

    private static void setPartHeight(View part, int height) {
        ViewGroup.LayoutParams lp = part.getLayoutParams();
        // Parts without params are skipped, and so are unchanged heights, so identical move events
        // cause no relayout.
        if (lp == null || lp.height == height) {
            return;
        }
        lp.height = height;
        part.setLayoutParams(lp);
    }
}
