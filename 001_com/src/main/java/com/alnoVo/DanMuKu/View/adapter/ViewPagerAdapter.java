/*
 * Pages are views taken directly from the list. instantiateItem adds a view to the pager and
 * returns that same view as the key, which isViewFromObject matches by identity; destroyItem
 * removes the view at the position. These overloads take a View container, which is cast to
 * ViewPager.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的Adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    List pageViews;

    public ViewPagerAdapter(List pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list is not handled here, unlike FloatFragmentAdapter, so the list must exist
        // before the pager asks for its count.
        return pageViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pageViews.get(position));
        // Returns the page view itself, so the key and the view are one object.
        return pageViews.get(position);
    }
}
