/*
 * Base list adapter for a drop-down that keeps the items, the selected index, the row height and
 * the text size that subclasses read when they build rows. Each setter calls notifyDataSetChanged,
 * so the list redraws with the new values.
 */
package com.zenvania.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the combo-box drop-down (SpinerPopWindow): holds the items, the selected index,
 * the item height and text size; subclasses build the row views.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told the index of the row the user picked. */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem = 0;
	/** Row height in pixels; 0 means the default height. */
	protected int mCustomHeight = 0;
	/** Text size in sp; 0 means the default size. */
	protected float mTextSize = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		// A null list becomes an empty list, so getCount never fails.
		mObjects = objects == null ? new ArrayList<T>() : objects;
		// Clamps the index: with 3 items, 5 becomes 2 and -1 becomes 0; an empty list ends at -1,
		// because the lower clamp runs first.
		if (selIndex < 0) {
			selIndex = 0;
		}
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	public void setCustomHeight(int height) {
		mCustomHeight = height;
		notifyDataSetChanged();
	}

	public void setTextSize(float size) {
		mTextSize = size;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the item's text, not the item, and fails on a null item.
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		// The position is the id, so ids follow positions after a refresh.
		return pos;
	}
}
