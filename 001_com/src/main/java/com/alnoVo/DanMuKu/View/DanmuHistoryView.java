/*
 * RelativeLayout that hosts a DanmuHistoryListView and acts as its PullRefreshListener. A refresh
 * waits 1000 ms, then reloads the danmaku history for DanMuKuService.gameId into the list the
 * adapter shares and notifies the adapter. A second message then ends the refresh and stamps the
 * update time.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Tool.DanMuHistory;

import java.util.ArrayList;

public class DanmuHistoryView extends RelativeLayout implements PullRefreshListener{
	/**
	 * Static, so shared by all instances; it is true from the start of a refresh until loading
	 * finishes.
	 */
	public static boolean visible = true;
	Context context;
	private DanmuHistoryListView listView;
	public DanmuAdapter adapter;
	ArrayList historyItems;
	/**
	 * Bound to the looper of the thread that builds the view, so the reload runs on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finishLoading();
				break;
			case 1:
			    historyItems.clear();
			    historyItems.addAll(DanMuHistory.getHistory(context,DanMuKuService.gameId));
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(0);
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	public DanmuHistoryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		historyItems = new ArrayList();
		adapter = new DanmuAdapter();
		// adapter.items and historyItems are the same list, so clearing and refilling it changes
		// what the adapter shows.
		adapter.items = historyItems;
		adapter.inflater = LayoutInflater.from(context);
		listView = new DanmuHistoryListView(context);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		addView(listView);
	}
	final void finishLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.refreshUpdateTime();
		visible = false;
	}

	@Override
	public void onRefresh() {
		visible = true;
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
	}


}
