package com.zenvania.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvania.utils.ImageLoader;

import java.util.List;

public class SpinerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private Context mContext;
	private double mDp;

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		mDp = mContext.getResources().getDisplayMetrics().density;
		init();
	}

	private void init() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		setWidth(AbsListView.LayoutParams.WRAP_CONTENT);
		setHeight(AbsListView.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xFF));
		ListView listView = new ListView(mContext);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setCacheColorHint(0x00FFFFFF);
		listView.setDividerHeight(0);
		listView.setBackgroundDrawable(ImageLoader.getInstantce(mContext).getAssetsBitmap("bg_editview.9"));
		layout.addView(listView);		
		mListView = listView;
		
		mListView.setOnItemClickListener(this);		
	}
	
	public int getPopWindowHeight(){
		return (int) (mAdapter.getCount() * mDp * 40);
	}
	
	public int getPopWindowHeight(float itemHeightInPx){
		return (int) (mAdapter.getCount() * itemHeightInPx);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(position);
		}
	}

	public <T> void refreshData(List<T> list, int selIndex) {
		if (list != null && selIndex != -1) {
			if (mAdapter != null) {
				mAdapter.refreshData(list, selIndex);
			}
		}
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}
}
