/*
 * Pager that ignores swipes and arrow keys while mViewTouchMode is set, and swallows
 * IllegalArgumentException from the base touch handling. Only touch and arrow paging are blocked;
 * setCurrentItem is not overridden, so code can still change the page.
 */
package com.alnoVo.Widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be switched off: in view touch mode (e.g. while the screen is in
 * select mode) swipes and arrow keys no longer change the page.
 */
public class ViewPagerCompat extends ViewPager {
    public boolean mViewTouchMode = false;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean viewTouchMode) {
        mViewTouchMode = viewTouchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves every touch to the child views, so they
        // keep scrolling and clicking normally.
        if (mViewTouchMode) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointer index out of range during a multi-touch gesture
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mViewTouchMode) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Same failure as in onInterceptTouchEvent; the event is reported as not handled.
            return false;
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (mViewTouchMode) {
            return false;
        }
        return super.arrowScroll(direction);
    }
}
