/*
 * Pager adapter over a fixed array of prebuilt page views: each page's key object is its view,
 * added to and removed from the pager by position, so views are reused rather than recreated.
 */
package com.alnoVo.DialogView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter
extends PagerAdapter
{
    final View pageViews[];

    GuidePagerAdapter(View aview[])
    {
        super();
        pageViews = aview;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj)
    {
        // Identity comparison works because instantiateItem returns the very view it added.
        return v == obj;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView(pageViews[position]);
    }

    @Override
    public int getCount()
    {
        return pageViews.length;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView(pageViews[position]);
        return pageViews[position];
    }
}
