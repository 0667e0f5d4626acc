/*
 * Base for list adapters backed by an ArrayList: it keeps the context, an inflater built from it
 * and the items, and leaves getView to subclasses.
 */
package com.veltevio.sdk.group.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView 适配器基类
 */
public abstract   class BaseListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected Context context;
	/**
	 * 列表数据
	 */
	protected ArrayList items;

	public BaseListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 动态设置显示Item
	 * @param items
	 */
	public void setItems(ArrayList items) {
		// Replaces the list by reference and redraws; a null list is allowed and counts as empty.
		this.items=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a negative position gives null here, and getItemId gives -1 for the same
		// cases.
		return items == null || position < 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null || position < 0 ? -1 : position;
	}

}
