/*
 * Holds one inflated row view and caches its child views by id so repeated binds skip
 * findViewById. obtain builds a holder the first time, stores it as the row view's tag, and on
 * reuse reads it back from that tag and updates its position. Each setter looks up a child,
 * changes it, and returns the holder so calls can be chained. loadImage passes the fetch to the
 * group settings and sets the result as the view's background.
 */
package com.veltevio.sdk.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.ImageCallback;

/**
 * 通用adapter的ViewHolder.
 */
public class ViewHolder {

	/**
	 * Child views keyed by view id, filled lazily by getViewById.
	 */
	private final SparseArray<View> views;
	
	private int position;
	
	private final Context context;
	
	private View convertView;
	
	Object tag;

	
	/**
	 * 创建一个通用adapter的ViewHolder，或复用已有的.
	 */
	static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// The cast holds only for row views built by this class, because the constructor sets
			// the holder as the tag; a recycled view with any other tag throws ClassCastException.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}
	
	/**
	 * Constructor.
	 */
	protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		views = new SparseArray<View>();
		
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what obtain reads back when the row view is recycled.
		convertView.setTag(this);
	}
	
	/**
	 * 返回含有View的父容器,
	 * @return container view.
	 */
	public View getConvertView() {
		return convertView;
	}

	/**
	 * Gets the position of associated with this ViewHolder.
	 *
	 * @return The position in the adapter for which that ViewHolder was created.
	 */
	public int getPosition() {
		if (position == -1) {
			throw new IllegalStateException("Use BaseAdapterHelper constructor " +
					"with position if you need to retrieve the position.");
		}
		return position;
	}
	
	/**
	 * Retrieve a view from its id
	 *
	 * @param viewId The view id.
	 * @return The view.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int viewId) {
		View view = views.get(viewId);
		// A cached null counts as a miss, so an id missing from the layout is searched again on
		// every call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) view;
	}

	/**
	 * Sets the tag object associated with this holder.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public View findView(int viewId) {
		return getViewById(viewId);
	}

	public ViewHolder setText2(int viewId, final String text){
		TextView view = getViewById(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setText3(int viewId, final CharSequence text){
		TextView view = getViewById(viewId);
		view.setText(text);
		return this;
	}
	
	public ViewHolder setBackgroundColor2(int viewId, final int color){
		View view = getViewById(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolder setImageDrawable2(int viewId, final Drawable drawable){
		ImageView view = getViewById(viewId);
		view.setImageDrawable(drawable);
		return this;
	}
	
	public ViewHolder loadImage(int viewId, String url){
		ImageView view = getViewById(viewId);
		GroupManager.getInstance().getSettings().loadImage(url, view, new ImageCallback() {
			@Override
			public void onImageLoaded(Drawable bitmap, ImageView target, String url) {
				// A null drawable leaves the view unchanged; a loaded one goes to the background,
				// not the image source.
				if(bitmap != null)
					target.setBackgroundDrawable(bitmap);
			}
		});
		return this;
	}
	
	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getViewById(viewId);
		// false gives GONE, so the view also gives up its layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
