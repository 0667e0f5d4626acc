/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject only compares identity.
 */
package com.veltevio.sdk.group.adapter2;

import android.view.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	List views;

	public ViewPagerAdapter(List views) {
		super();
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * The container must be a ViewPager, or these casts throw ClassCastException.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		// Adds the view at position to the pager and returns that same view as the page key.
		return views.get(position);
	}

}
