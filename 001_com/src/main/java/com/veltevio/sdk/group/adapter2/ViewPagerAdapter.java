package com.veltevio.sdk.group.adapter2;

import android.view.View;

import com.garrofen.view.LibPagerAdapter;
import com.garrofen.view.LibViewPager;

import java.util.List;

/**
 * Each page object is the View itself, taken from views by position.
 */
public class ViewPagerAdapter extends LibPagerAdapter {
	List views;

	public ViewPagerAdapter(List views) {
		super();
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * The container must be a LibViewPager, or these casts throw ClassCastException.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((LibViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((LibViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

}
