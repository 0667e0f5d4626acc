package com.garrofen.view.list.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.xxnews.R;

/**
 * ListView with pull-down-to-refresh and load-more at the bottom. Dragging the first row down
 * stretches a header; releasing it past its full height calls onRefresh. Reaching the last row (or
 * tapping the footer) calls onLoadMore. The owner ends each with stopRefresh / stopLoadMore.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /** Click on a data row; position counts data rows only (headers excluded). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final float DRAG_RATE = 1.8f;
    private static final int SCROLL_DURATION = 300;

    private static final int HEADER_NORMAL = 0;
    private static final int HEADER_READY = 1;
    private static final int HEADER_REFRESHING = 2;

    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    private PullRefreshListener pullListener;
    private OnScrollListener scrollListener;
    private Scroller scroller;
    private float lastY = -1;

    private LinearLayout headerView;
    private View headerContent;
    private ProgressBar headerProgress;
    private TextView headerText;
    private int headerHeight;
    private int headerState = HEADER_NORMAL;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private int footerState = FOOTER_NORMAL;
    private boolean pullLoadEnabled;
    private boolean footerAdded;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        headerContent = inflater.inflate(R.layout.widget_pull_list_header, null);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.pull_list_header_progress);
        headerText = (TextView) headerContent.findViewById(R.id.pull_list_header_text);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_list_header_height);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // starts collapsed; the drag grows it
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.widget_pull_list_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_list_footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.pull_list_footer_text);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a tap on "load more" or on a load error tries again
                if (footerState == FOOTER_NORMAL || footerState == FOOTER_ERROR) {
                    startLoadMore();
                }
            }
        });
        setFooterState(FOOTER_NORMAL);
    }

    public void setXListViewListener(PullRefreshListener listener) {
        pullListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            if (!footerAdded) {
                addFooterView(footerView, null, false);
                footerAdded = true;
            }
            setFooterState(FOOTER_NORMAL);
        } else if (footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    public boolean getPullLoadMoreEnable() {
        return pullLoadEnabled;
    }

    /** Click listener that receives data positions (header rows are not reported). */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewsCount();
                if (dataPosition >= 0 && getAdapter() != null
                        && dataPosition < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(view, dataPosition);
                }
            }
        });
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(HEADER_NORMAL);
            scrollHeaderTo(0);
        }
    }

    /** Ends a load-more and clears a "no more" or error footer. */
    public void stopLoadMore() {
        if (footerState != FOOTER_NORMAL) {
            setFooterState(FOOTER_NORMAL);
        }
    }

    /** Shows text in the footer and stops loading more until stopLoadMore or setPullLoadEnable. */
    public void showNoMore(CharSequence text) {
        footerText.setText(text);
        setFooterState(FOOTER_NO_MORE);
    }

    /** Shows a load-more failure in the footer; a tap on it tries again. */
    public void showLoadError(CharSequence text) {
        footerText.setText(text);
        setFooterState(FOOTER_ERROR);
    }

    private void setFooterState(int state) {
        footerState = state;
        footerProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        if (state == FOOTER_NORMAL) {
            footerText.setText(R.string.pull_list_footer_hint_normal);
        } else if (state == FOOTER_LOADING) {
            footerText.setText(R.string.xlistview_header_hint_loading);
        }
    }

    private void setHeaderState(int state) {
        if (state == headerState) {
            return;
        }
        headerState = state;
        headerProgress.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == HEADER_READY) {
            headerText.setText(R.string.xlistview_header_hint_ready);
        } else if (state == HEADER_REFRESHING) {
            headerText.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerText.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void scrollHeaderTo(int target) {
        int height = getHeaderVisibleHeight();
        if (height == target) {
            return;
        }
        scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
        invalidate();
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || footerState == FOOTER_LOADING || footerState == FOOTER_NO_MORE) {
            return;
        }
        setFooterState(FOOTER_LOADING);
        if (pullListener != null) {
            pullListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderVisibleHeight() + (int) (deltaY / DRAG_RATE));
                    setHeaderState(getHeaderVisibleHeight() > headerHeight ? HEADER_READY : HEADER_NORMAL);
                    setSelection(0);
                }
                break;
            default:
                // up or cancel: a header pulled past its height starts the refresh
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0 && !refreshing) {
                    if (pullRefreshEnabled && getHeaderVisibleHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderState(HEADER_REFRESHING);
                        scrollHeaderTo(headerHeight);
                        if (pullListener != null) {
                            pullListener.onRefresh();
                        }
                    } else {
                        scrollHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setHeaderHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /** The list keeps its own scroll listener; this one is called after it. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // reaching the footer loads the next page
        if (footerAdded && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
