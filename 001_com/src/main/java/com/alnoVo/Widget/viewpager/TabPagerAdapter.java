/*
 * Supplies one pager page per TabInfo and keeps each page's fragment on its tab. getItem goes to
 * getFragment, which returns the tab's fragment or builds one from the tab's class and stores it
 * on the tab. It builds through Fragment.instantiate when a Context was given and by reflection
 * when not. instantiateItem writes back whatever the FragmentManager returns, so the tab always
 * points at the fragment actually attached, including one restored from saved state.
 */
package com.alnoVo.Widget.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per tab. A tab carries either its fragment or the fragment class, which is created on
 * first use (with a copy of the given arguments).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<XXTabIndicator.TabInfo> tabs;
    private final Bundle args;

    public TabPagerAdapter(FragmentManager fm, List<XXTabIndicator.TabInfo> tabs) {
        // Without a Context, getFragment creates fragments by reflection, and no arguments are
        // passed to them.
        this(null, fm, tabs, null);
    }

    public TabPagerAdapter(Context context, FragmentManager fm, List<XXTabIndicator.TabInfo> tabs, Bundle args) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        this.args = args;
    }

    /**
     * The fragment of the page, created from the tab's class if it does not exist yet.
     */
    public Fragment getFragment(int position) {
        XXTabIndicator.TabInfo tab = tabs.get(position);
        if (tab.fragment == null && tab.fragmentClass != null) {
            // Each new fragment gets its own copy of args, so one fragment changing its arguments
            // does not change the others'.
            Bundle fragmentArgs = args == null ? null : new Bundle(args);
            if (context != null) {
                tab.fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), fragmentArgs);
            } else {
                try {
                    // Reflection needs an accessible no-argument constructor; any failure becomes
                    // an IllegalStateException naming the class.
                    tab.fragment = (Fragment) tab.fragmentClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + tab.fragmentClass.getName(), e);
                }
                if (fragmentArgs != null) {
                    tab.fragment.setArguments(fragmentArgs);
                }
            }
        }
        return tab.fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore the FragmentManager hands back its own instance: keep that one.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabs.get(position).fragment = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }
}
