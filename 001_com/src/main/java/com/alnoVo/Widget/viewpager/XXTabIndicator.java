/*
 * Horizontal row of equal-width tab views with an underline drawn over the children. init inflates
 * one view per TabInfo and registers as the pager's page listener. From then on onPageScrolled
 * moves the underline and onPageSelected marks the selected tab, while tab clicks go through
 * setCurrentTab to the pager. The underline position is kept in scroll as the pager position times
 * this view's width, and dispatchDraw divides it by the tab count. Page events are also passed on
 * to the optional listener.
 */
package com.alnoVo.Widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tab titles over a ViewPager with an underline that follows the pages. A tab click pages
 * the pager, unless the indicator is set not clickable. Tabs can carry a red tip dot.
 */
public class XXTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * One tab: its index, title, whether it shows the tip dot, and its page (the fragment itself
     * or the fragment class that TabPagerAdapter creates).
     */
    public static class TabInfo {
        public int id;
        public String name;
        public boolean hasTips;
        public Class fragmentClass;
        public Fragment fragment;

        public TabInfo(int id, String name, boolean hasTips, Class fragmentClass) {
            this.id = id;
            this.name = name;
            this.hasTips = hasTips;
            this.fragmentClass = fragmentClass;
        }

        public TabInfo(int id, String name, boolean hasTips, Fragment fragment) {
            this.id = id;
            this.name = name;
            this.hasTips = hasTips;
            this.fragment = fragment;
            // fragmentClass is taken from the fragment, so TabPagerAdapter can still create the
            // page if fragment is later null.
            this.fragmentClass = fragment == null ? null : fragment.getClass();
        }
    }

    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    /**
     * Index last passed to onSwitched; onSizeChanged uses it to put the underline back under that
     * tab.
     */
    private int currentTab;
    // underline position: page scroll in indicator widths (one page = getWidth())
    private int scroll;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;

    public XXTabIndicator(Context context) {
        super(context);
        init(context);
    }

    public XXTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(getResources().getColor(R.color.xx_tab_indicator_selected));
        lineHeight = getResources().getDimensionPixelSize(R.dimen.xx_tab_indicator_line_height);
    }

    public void init(int startPos, List<TabInfo> tabList, ViewPager viewPager) {
        init(startPos, tabList, viewPager, null);
    }

    /**
     * Builds the tabs and follows the pager; page events are passed on to listener.
     */
    public void init(int startPos, List<TabInfo> tabList, ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        // Calling init again replaces all tabs and views, so the indicator can be rebuilt for a
        // new tab list.
        removeAllViews();
        tabs.clear();
        if (tabList != null) {
            tabs.addAll(tabList);
        }
        pageListener = listener;
        // The old pager stops calling this view; this also avoids a double registration when the
        // same pager is passed again.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TabInfo tab = tabs.get(i);
            View tabView = inflater.inflate(R.layout.xx_widget_tab_indicator_item, this, false);
            ((TextView) tabView.findViewById(R.id.xx_tab_indicator_title)).setText(tab.name);
            tabView.findViewById(R.id.xx_tab_indicator_tips).setVisibility(tab.hasTips ? VISIBLE : GONE);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setClickable(false) on the indicator turns tab clicks off while the tab
                    // views stay in place.
                    if (isClickable()) {
                        setCurrentTab(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the width, which is what
            // dispatchDraw assumes when it sizes the underline as width divided by tab count.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setClickable(true);
        // An out-of-range startPos is ignored, leaving no tab marked and currentTab at its
        // previous value.
        setCurrentTab(startPos);
    }

    /**
     * Tabs from titles and their fragments. A pager without adapter gets one over these fragments.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, Fragment[] fragments) {
        List<TabInfo> list = new ArrayList<TabInfo>();
        for (int i = 0; i < titles.length; i++) {
            // A missing or short fragments array gives tabs with neither a fragment nor a class.
            list.add(new TabInfo(i, titles[i], false, fragments == null || i >= fragments.length ? null : fragments[i]));
        }
        // An adapter the pager already has is kept; a new TabPagerAdapter is set only when there
        // is none and an activity is given, and it uses the fragments on these tabs.
        if (viewPager != null && viewPager.getAdapter() == null && activity != null) {
            viewPager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), list));
        }
        init(0, list, viewPager, null);
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        // Marks the tab first, then moves the pager; the pager's onPageSelected then calls
        // onSwitched again with the same index, which only repeats the same state.
        onSwitched(index);
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
    }

    /**
     * Moves the underline; scroll is the pager position scaled to this view's width per page.
     */
    public void onScrolled(int scroll) {
        this.scroll = scroll;
        invalidate();
    }

    /**
     * Marks the tab at position as the selected one.
     */
    public void onSwitched(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            tabView.setSelected(i == position);
            ((TextView) tabView.findViewById(R.id.xx_tab_indicator_title)).setTextColor(getResources().getColor(
                    i == position ? R.color.xx_tab_indicator_selected : R.color.xx_tab_indicator_normal));
        }
        // Before layout getWidth() is 0, so scroll becomes 0; onSizeChanged sets it again once the
        // width is known.
        onScrolled(position * getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes scroll for the new width, e.g. currentTab 2 at width 900 gives 1800, so the
        // underline stays under the selected tab after layout or rotation.
        scroll = currentTab * w;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabs.size();
        if (count == 0) {
            return;
        }
        // Example with 3 tabs at width 900: tabWidth is 300; on page 1 scroll is 900, so left is
        // 300, and halfway to page 2 scroll is 1350, so left is 450.
        float tabWidth = getWidth() / (float) count;
        float left = scroll / (float) count;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position plus positionOffset is the fractional page, e.g. 1 + 0.5 at width 900 gives
        // 1350.
        onScrolled((int) ((position + positionOffset) * getWidth()));
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        onSwitched(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
