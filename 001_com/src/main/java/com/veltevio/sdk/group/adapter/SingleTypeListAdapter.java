/*
 * Gives every row the one layout in layoutRes: createViewHolder gets a holder from
 * ViewHolder.obtain, which inflates a new row or reuses a recycled one, leaving bindViewHolder to
 * subclasses.
 */
package com.veltevio.sdk.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 只有一类item的adapter.
 */
public abstract class SingleTypeListAdapter extends BaseListAdapter {

	/**
	 * 构造.
	 */
	public SingleTypeListAdapter(Context context,int layoutId) {
		super(context,layoutId);
	}

	@Override
	protected ViewHolder createViewHolder(int position,View convertView, ViewGroup parent) {
		final ViewHolder holder = ViewHolder.obtain(context2, convertView, parent, layoutRes, position);
		return holder;
	}
}
