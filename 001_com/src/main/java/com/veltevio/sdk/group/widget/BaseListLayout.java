/*
 * A RelativeLayout hosting a pull-to-refresh list that runs three kinds of load (initial,
 * pull-to-refresh and load-more), tracked in the shared loadState field. Subclasses implement
 * loadData, loadMoreData and createAdapter, and report each result by sending a Message to
 * handler: what 0 with obj a List of items means success, and any other what means failure. The
 * handler reads loadState to decide whether to replace or append dataList, which empty or failed
 * view to show, and whether paging ends. Both constructors inflate the layout and call initView,
 * so createAdapter runs during the superclass constructor, before subclass field initializers have
 * run.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.adapter2.BaseListAdapter;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.garrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListLayout extends RelativeLayout
		implements
			PullRefreshListener {
	/**
	 * Page length: a page shorter than this marks the end of the data, and onLoadMore only asks
	 * for more while dataList holds a whole number of pages.
	 */
	protected int pageSize = 20;
	/**
	 * DONE means idle; onRefresh and onLoadMore each refuse to start only while their own state is
	 * active.
	 */
	protected LoadState loadState = LoadState.DONE;
	protected ExListView listView;
	protected BaseListAdapter adapter;

	public View noDataView;
	public View loadingView;
	public View loadFailedView;
	protected TextView noDataText;
	protected View fragmentContainer;
	View contentView;

	/**
	 * Replaced on an initial load or refresh, appended on load-more, and handed to
	 * adapter.setItems after each change.
	 */
	protected ArrayList dataList = new ArrayList();
	/**
	 * -1 until the first load-more after a load or refresh. After an empty page it is 0, which stops
	 * further load-more in onLoadMore.
	 */
	int lastLoadCount = -1;
	private boolean autoInit = true;

	protected abstract void loadMoreData();

	protected abstract void loadData();

	protected abstract void createAdapter();

	protected void onLoadingStateChanged(boolean moreOrRefresh) {
	};

	protected void onLoadResult(boolean moreOrRefresh, boolean success) {
	};

	protected void onNoMore() {
	};

    /**
     * 加载数据结果处理线程
     */
	protected Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that built the view, normally
		// the main thread. A message that arrives while loadState is DONE matches no branch and is
		// dropped.
		public void handleMessage(Message msg) {

			// Initial load: the spinner is hidden in every outcome. Success with a non-empty list
			// replaces the data. An empty list shows noDataView, and a failure shows
			// loadFailedView, both of which restart the load when tapped.
			if (loadState == LoadState.INIT_LIST) {
				loadState = LoadState.DONE;
				loadingView.setVisibility(View.GONE);
				if (msg.what == 0) {
					onLoadResult(false, true);
					List list = (List) msg.obj;
					if (list != null && list.size() > 0) {
						dataList.clear();
						dataList.addAll(list);
						listView.setAdapter(adapter);
						adapter.setItems(dataList);
						lastLoadCount = -1;
						// With pageSize 20, a first page of 13 items turns on the no-more footer,
						// while a page of 20 keeps load-more open.
						if (list.size() < pageSize) {
							listView.setNoMoreEnable(true);
							onNoMore();
						} else {
							listView.setNoMoreEnable(false);
						}

					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
				} else {
					loadFailedView.setVisibility(View.VISIBLE);
					onLoadResult(false, false);
				}
			} else if (loadState == LoadState.REFRESHING) {
				stopLoading();
				if (msg.what == 0) {
					onLoadResult(false, true);
					List list = (List) msg.obj;
					if (list != null && list.size() > 0) {
						dataList.clear();
						dataList.addAll(list);
						listView.setAdapter(adapter);
						adapter.setItems(dataList);
						lastLoadCount = -1;
						// The refresh check uses modulo rather than less-than. With pageSize 20,
						// 40 items gives 40 % 20 = 0 and keeps load-more open, while 45 items ends
						// paging.
						if (list.size() % pageSize != 0) {
							listView.setNoMoreEnable(true);
							onNoMore();
						} else {
							listView.setNoMoreEnable(false);
						}
					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed refresh with nothing loaded shows the failed view, but with items
					// already listed only a toast appears and the current items stay.
					if (adapter.getCount() <= 0) {
						loadFailedView.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(
								getContext(),
								getResources().getString(
										ResourceIds3.guopan_net_error_gp));
					}
					onLoadResult(false, false);
				}
			} else if (loadState == LoadState.LOADING_MORE) {
				stopLoading();
				if (msg.what == 0) {
					onLoadResult(true, true);
					List list = (List) msg.obj;
					// Recorded for onLoadMore's empty-page check.
					lastLoadCount = list.size();
					dataList.addAll(list);
					adapter.setItems(dataList);
					if (list.size() == 0) {
						ToastUtils.show(getContext(),
								getResources().getString(ResourceIds3.no_more));
					}
					// An empty page also ends here, since 0 is less than pageSize, so paging stops
					// right after the toast.
					if (list.size() < pageSize) {
						listView.setNoMoreEnable(true);
						onNoMore();
					}
				} else {
					onLoadResult(false, false);
					ToastUtils.show(
							getContext(),
							getResources().getString(
									ResourceIds3.guopan_net_error_gp));
				}
			}
		};
	};

	public BaseListLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LayoutIds.view_user_base,
				this);
		initView(this);
	}

	public BaseListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LayoutIds.view_user_base,
				this);
		initView(this);
	}

	/**
	 * bindViews must run first because the list setup, the listeners and the initial load all use
	 * the fields it fills. Field initializers such as autoInit = true run before the constructor
	 * calls this, so setAutoInit called after construction cannot prevent the first load.
	 */
	public void initView(View view) {
		this.contentView = view;
		bindViews();
		setupListView();
		setupListeners();
		createAdapter();
		if (autoInit) {
			startInitialLoad();
		}
	}

    private void setupListView() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setHeaderDividersEnabled(false);
    }

    private void bindViews() {
        noDataView = findViewById(ResourceIds2.view_no_data);
        noDataText = (TextView) findViewById(ResourceIds2.tv_no_data);
        loadingView = findViewById(ResourceIds2.view_loading_guopan);
        listView = (ExListView) findViewById(ResourceIds2.lv_user_base);
        loadFailedView = findViewById(ResourceIds2.view_load_data_failed);
        fragmentContainer = findViewById(ResourceIds2.fragment_container);
    }

    private void setupListeners() {
		loadFailedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startInitialLoad();
			}
		});
		noDataView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startInitialLoad();
			}
		});
	}

	protected void startInitialLoad() {
		loadFailedView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		// The state is set before loadData so that the result message is routed to the INIT_LIST
		// branch.
		loadState = LoadState.INIT_LIST;
		onLoadingStateChanged(false);
		loadData();
	}

	@Override
	public void onRefresh() {
		if (loadState == LoadState.REFRESHING)
			return;
		// The state is set at once, while loadData runs one second later on the handler's thread,
		// so a second pull during that wait returns early.
		loadState = LoadState.REFRESHING;
		onLoadingStateChanged(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 1 * 1000);
	}

	@Override
	public void onLoadMore() {
		if (loadState == LoadState.LOADING_MORE)
			return;
		// With pageSize 20, 40 items and a last page of 20 loads again. 35 items, or 40 items
		// after an empty page (lastLoadCount 0), takes the else branch and closes paging.
		if (dataList.size() % pageSize == 0 && lastLoadCount != 0) {
			loadState = LoadState.LOADING_MORE;
			onLoadingStateChanged(true);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadMoreData();
				}
			}, 1 * 1000);

		} else {
			listView.setNoMoreEnable(true);
			onNoMore();
			stopLoading();
		}
	}

	/**
	 * This clears the list's refresh and load-more indicators and returns to DONE, after which any
	 * late result message is ignored by handler.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.resetHeader();
		loadState = LoadState.DONE;
	}

	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setNoDataView(String text) {
		noDataText.setText(text);
	}

	public void setAutoInit(boolean autoInit) {
		this.autoInit = autoInit;
	}

	/**
	 * 设置加载圈的形式
	 */
	public void setSimpleLoading(boolean isSimpleLoading) {
		// A loading view already shown is swapped for the newly chosen view.
		View previous = loadingView;
		// Both loading views come from the same inflated layout. The swap below only matters while
		// a load is showing the old view.
		if (isSimpleLoading) {
			loadingView = findViewById(ResourceIds2.view_loading_simple);
		} else {
			loadingView = findViewById(ResourceIds2.view_loading_guopan);
		}
		if (previous != loadingView && previous.getVisibility() == View.VISIBLE) {
			previous.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
