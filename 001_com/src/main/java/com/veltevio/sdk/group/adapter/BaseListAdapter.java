/*
 * Shows a list of data rows followed by an optional loading footer row, on top of the parent
 * adapter's item list. getView picks the row kind from getItemViewType: data rows (type 0) come
 * from the subclass's createViewHolder and then bindViewHolder, in that order, and the footer
 * (type 1) is a FrameLayout holding a ProgressBar, counted only while hasFooter is true. All reads
 * and edits go through items2, and add and replaceItems change it in place and then call
 * notifyDataSetChanged.
 */
package com.veltevio.sdk.group.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉添加更多以及item动态添加的通用adapter.
 */
public abstract class BaseListAdapter extends com.veltevio.sdk.group.adapter2.BaseListAdapter {

	protected static final String TAG = BaseListAdapter.class.getSimpleName();
	
	protected final int layoutRes;
	
	protected final Context context2;
	
	protected boolean hasFooter = false;

	/**
	 * Field initializers run after the super constructor, so this takes the list object the parent
	 * holds in items at that point; add and replaceItems mutate that same object rather than
	 * reassigning it.
	 */
	protected List items2 = items;

	/**
	 * 构造，如果当前无数据传null.
	 */
	public BaseListAdapter(Context context, int layoutRes, List dataList) {
		// A fresh ArrayList is always passed up, so later edits to the caller's dataList do not
		// reach the adapter; null becomes an empty list.
		super(context, dataList == null ? new ArrayList<Object>() : new ArrayList<Object>(dataList));
		context2 = context;
		this.layoutRes = layoutRes;
	}
	
	public BaseListAdapter(Context context,int layoutRes) {
		this(context, layoutRes, null);
	}
	
	@Override
	public int getCount() {
		// With 3 items and hasFooter true the count is 4, and position 3 is the footer.
		return items2.size() + (hasFooter ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The footer position has no backing item, so it returns null.
		return (position < items2.size()) ? items2.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 or 1, which must stay below the 2 reported by getViewTypeCount; with 3 items,
		// position 3 is type 1.
		return position < items2.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 0) {
			final ViewHolder holder = createViewHolder(position, convertView, parent);
			final Object item = getItem(position);
			bindViewHolder(holder, item);
			// The tag is set after binding, so the holder carries the item it was last drawn with.
			holder.setTag(item);
			convertView = holder.getConvertView();
		} else
			convertView = createFooterView(convertView, parent);
		
		return convertView;
	}

	private View createFooterView(View convertView, ViewGroup parent) {
		// ListView only offers a recycled view of the same type, so a non-null convertView here is
		// an earlier footer and is returned as is.
		if(convertView == null) {
			final FrameLayout fl = new FrameLayout(context2);
			fl.setForegroundGravity(Gravity.CENTER);
			fl.addView(new ProgressBar(context2));
			convertView = fl;
		}
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Makes the footer row not clickable.
		return position < items2.size();
	}
	
	public void add(Object item) {
		items2.add(item);
		notifyDataSetChanged();
	}
	
	public void replaceItems(List dataList) {
		items2.clear();
		items2.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(ArrayList items) {
		replaceItems(items);
	}

	protected abstract ViewHolder createViewHolder(int i, View view,
			ViewGroup viewGroup);

	protected abstract void bindViewHolder(ViewHolder viewHolder, Object item);
}
