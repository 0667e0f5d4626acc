/*
 * ListView with pull-down refresh and pull-up load-more. Touch moves resize a RefreshHeader
 * (visible height) or a LoadMoreFooter (bottom margin) by 1/1.8 of the finger travel. On release,
 * a header past pullThreshold calls onRefresh and a footer margin past 50 calls onLoadMore. A
 * Scroller then eases either one back over 400 ms through computeScroll. The list keeps a
 * last-update time in SharedPreferences, and the header shows it.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnoVo.View.xxApplication;
import com.alnoVo.Widget.footer.LoadMoreFooter;
import com.xxnews.R;

public class DanmuHistoryListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Values of mScrollMode, telling computeScroll which view the Scroller animates.
	 */
	private static final int TOP_PULL_REFRESH = 0;
	private static final int BOTTOM_PULL_LOAD = 1;
	/**
	 * -1 means no previous touch point; it is set on the first event or ACTION_DOWN and reset on
	 * release.
	 */
	private float mLastY = -1;
	/**
	 * Both are updated by onScroll only while some items are hidden; lastVisibleIndex holds the
	 * visible count, not a position.
	 */
	public int totalItems = 0;
	public int lastVisibleIndex = 0;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private PullRefreshListener mListViewListener;
	private RefreshHeader mHeaderView;
	RelativeLayout mHeaderContent;
	private TextView mHeaderTime;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private LoadMoreFooter mFooterView;
	private boolean mFooterViewAdded = false;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private String mTag = "SectionList";
	private int mScrollMode;
	private float mLastInterceptY;
	private float mLastInterceptX;
	private float mTotalDeltaY;
	private float mTotalDeltaX;
	private SharedPreferences mPrfes;

	/**
	 * Header height in px past which a release starts a refresh, and at which the header rests
	 * while refreshing.
	 */
	int pullThreshold;

	public DanmuHistoryListView(Context context) {
		super(context);
		// loadUpdateTime must run first, because initViews reads mPrfes and the stored time.
		loadUpdateTime(context);
		initViews(context);
	}

	public DanmuHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadUpdateTime(context);
		initViews(context);
	}

    public DanmuHistoryListView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		loadUpdateTime(context);
		initViews(context);
	}

	/**
	 * Stores the current time in prefs file updatetimehistory under key time, only when no value
	 * exists, so the header has text at once. Example: hour 15, minute 5, second 9 gives the
	 * afternoon string followed by 3:5:9. Fields are not zero-padded, and hour 12 counts as
	 * morning.
	 */
	private void loadUpdateTime(Context context) {
		mPrfes = context.getSharedPreferences("updatetimehistory",
				Context.MODE_PRIVATE);
		String time = mPrfes.getString("time", null);
		if (time == null) {
			// This uses the GMT+8 zone, while refreshUpdateTime uses the device default.
			Time t = new Time("GMT+8");
			t.setToNow();
			int year = t.year;
			int month = t.month + 1;
			int day = t.monthDay;
			int hour = t.hour; // 0-23

			int minute = t.minute;
			int second = t.second;
			if(hour > 12){
				time = year + "-" + month + "-" + +day + " "+
						context.getResources().getString(R.string.afternoon)+
						(hour-12)+":"+minute+":"+second;
			}else{
				time = year + "-" + month + "-" + +day +
						" "+context.getResources().getString(R.string.morning)+hour+":"+minute+":"+second;
			}

			mPrfes.edit().putString("time", time).commit();
		}
	}

	private void initViews(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registered through super, so the overridden setOnScrollListener only stores the caller's
		// listener and this list stays the real one.
		super.setOnScrollListener(this);
		// init header view
		mHeaderView = new RefreshHeader(context);
		mHeaderContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.head_contentLayout);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.head_timeTextView);
		mHeaderTime.setText(context.getResources().getString(R.string.update_last_time) + mPrfes.getString("time", null));
		addHeaderView(mHeaderView);
		// init footer view
		mFooterView = new LoadMoreFooter(context);
		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));


	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
			mHeaderContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enabling clears any unfinished load, resets the footer to state 0 and routes footer clicks
	 * to PullLoadClickListener. Disabling hides the footer and drops its click handler.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
			mFooterView.setOnClickListener(new PullLoadClickListener(this));
		}
	}

	/**
	 * Does nothing unless a refresh is running; with the flag cleared, resetHeader then animates
	 * the header to 0.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	public void refreshUpdateTime() {
		String alarm = "";
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int second = t.second;
		if(hour > 12){
			alarm = year + "-" + month + "-" + +day + " "+
					xxApplication.appContext.getResources().getString(R.string.afternoon)+
					(hour-12)+":"+minute+":"+second;
		}else{
			alarm = year + "-" + month + "-" + +day +
					" "+xxApplication.appContext.getResources().getString(R.string.morning)+hour+":"+minute+":"+second;
		}
		mPrfes.edit().putString("time", alarm).commit();
		mHeaderTime.setText(xxApplication.appContext.getResources().getString(R.string.update_last_time) + alarm);
	}

	/**
	 * Only a listener that also implements ScrollCallback hears about header and scroller
	 * movement.
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof ScrollCallback) {
			((ScrollCallback) mScrollListener).onScrollChanged(this);
		}
	}

	/**
	 * delta is already scaled by the caller. State 1 means above pullThreshold and 0 means not;
	 * states change only while pull refresh is on and no refresh is running.
	 */
	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());

		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > pullThreshold) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * The target height is 0 normally and pullThreshold while refreshing. Example: refreshing at
	 * height 300 with threshold 200 scrolls from 300 by -100 over 400 ms. A refreshing header at
	 * or below the threshold is left as is.
	 */
	private void resetHeader() {
		int height = mHeaderView.getVisiableHeight();
		if (height==0) return;
		if (mPullRefreshing && height <= pullThreshold) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > pullThreshold) {
			finalHeight = pullThreshold;
		}
		mScrollMode = TOP_PULL_REFRESH;
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);
	}

	/**
	 * A bottom margin above 50 marks the footer ready (state 1). The margin follows the drag even
	 * when loading is off.
	 */
	private void updateFooterHeight(float delta) {
		int bottomMargin = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (bottomMargin > 50) { // 拉动一定距离，处于待刷新状态
				mFooterView.setState(1);
			} else { // 未处于待刷新状态
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(bottomMargin);
	}

	/**
	 * Animates the margin back to 0; invalidate makes computeScroll step the Scroller.
	 */
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollMode = BOTTOM_PULL_LOAD;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Marks loading, shows footer state 2 and calls onLoadMore; stopLoadMore clears the flag.
	 */
	final void startLoadMore() {
		
				mPullLoading = true;
				mFooterView.setState(2);
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The footer is added once, lazily, and only when the list has more items than
				// fit; it starts out GONE.
				if(!mFooterViewAdded && lastVisibleIndex<totalItems){
					mFooterViewAdded = true;
					mFooterView.setVisibility(View.GONE);
					addFooterView(mFooterView);
				}
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header takes the drag when the first row shows and either the header is open
				// or the finger moves down. The footer takes it when the last row shows and either
				// the footer is open or the finger moves up. Dividing by 1.8 adds resistance: a 90
				// px move changes the view by 50 px.
				if (getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / 1.8f);
					invokeOnScrolling();
				} else if (getLastVisiblePosition() == totalItems - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / 1.8f);
				}
				break;
			// Any action besides down and move, such as up or cancel, ends the gesture.
			default:
				mLastY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh
							&& mHeaderView.getVisiableHeight() > pullThreshold) {
						mPullRefreshing = true;
						mHeaderView.setState(2);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					// Runs whether or not a refresh started, so a pull below the threshold snaps
					// back to 0.
					resetHeader();
				} else if (getLastVisiblePosition() == totalItems - 1) {
					if (mEnablePullLoad
							&& mFooterView.getBottomMargin() > 50) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}

		boolean result;
		// An IllegalArgumentException from ListView causes one retry; a second one propagates.
		try {
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void computeScroll() {
		// Applies each Scroller step to the header height or footer margin chosen by mScrollMode,
		// and requests another frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollMode == TOP_PULL_REFRESH) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// When every item fits, the previous totals are kept.
		if (visibleItemCount<totalItemCount) {
			this.totalItems = totalItemCount;
			this.lastVisibleIndex = visibleItemCount;
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(PullRefreshListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Sums absolute x and y movement since ACTION_DOWN. Once horizontal travel exceeds
		// vertical, the list declines to intercept, leaving horizontal gestures to its children.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTotalDeltaY = 0;
				mTotalDeltaX = 0;
				mLastInterceptX = ev.getX();
				mLastInterceptY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				final float dx = Math.abs(x - mLastInterceptX);
				final float dy = Math.abs(y - mLastInterceptY);
				mTotalDeltaX += dx;
				mTotalDeltaY += dy;
				mLastInterceptX = x;
				mLastInterceptY = y;
				if (mTotalDeltaX > mTotalDeltaY) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		boolean ret;
		try {
			ret = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			ret = super.onInterceptTouchEvent(ev);
		}
		return ret;
	}
}
