/*
 * Supplies pages to a CycleImageViewPager from its shared imageViews list, wrapping each position
 * onto that list by modulo so paging has no practical end; existing views are handed out again
 * rather than created per page.
 */
package com.alnoVo.module.game.view.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.common.widget.XXImageView;

class CycleImagePagerAdapter extends PagerAdapter {
    CycleImagePagerAdapter(CycleImageViewPager cycleImageViewPager) {
        this.pager = cycleImageViewPager;
    }

    final CycleImageViewPager pager;

    @Override
    public int getCount() {
        // With zero or one URL the count is the list size, so a single image does not wrap;
        // otherwise Integer.MAX_VALUE pages are reported.
        if (this.pager.imageUrls.size() <= 1) {
            return this.pager.imageUrls.size();
        }
        return 2147483647;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three views, position 4 maps to index 1, whose view may still sit in the pager from
        // position 1; it is detached first because ViewGroup.addView rejects a child that already
        // has a parent.
        if (((XXImageView) pager.imageViews.get(position % this.pager.imageViews.size())).getParent() != null) {
            ((ViewPager) ((XXImageView) pager.imageViews.get(position % pager.imageViews.size())).getParent()).removeView((View) pager.imageViews.get(position % pager.imageViews.size()));
        }
        container.addView((View) pager.imageViews.get(position % pager.imageViews.size()));
        return pager.imageViews.get(position % pager.imageViews.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
