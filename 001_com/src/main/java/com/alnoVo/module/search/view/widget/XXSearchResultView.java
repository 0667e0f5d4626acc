/*
 * Hosts search results as three tabs (game, script and gift), each a SearchTab fragment paged by a
 * ViewPagerCompat under an XXTabIndicator. The constructor inflates and binds the layout, then
 * builds the tabs and the pager adapter. Type codes 1000, 1001 and 1002 map to pages 0, 1 and 2
 * both ways: setSearchType moves the pager, and a page change reports the code to the
 * OnSearchTypeChangeListener. setSearchKey pushes one key into every tab fragment. The Context has
 * to be a FragmentActivity, because the fragment manager is taken from it.
 */
package com.alnoVo.module.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.module.search.view.tab.GameSearchTab;
import com.alnoVo.module.search.view.tab.GiftSearchTab;
import com.alnoVo.module.search.view.tab.ScriptSearchTab;
import com.alnoVo.module.search.view.tab.SearchTab;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class XXSearchResultView extends LinearLayout
{
    // search types shown as tabs: game, script, gift
    private static final Integer[] tabTypes = {1000, 1001, 1002};

    @Bind(R.id.xx_widget_search_result_indicator)
    XXTabIndicator mTabIndicator;

    @Bind(R.id.xx_widget_search_result_viewpager_compat)
    ViewPagerCompat mViewPagerCompat;

    /**
     * XXTabIndicator.TabInfo entries in page order, handed to TabPagerAdapter.
     */
    private List tabList;


    /**
     * Tab fragments indexed by page position, in the order of tabTypes.
     */
    private SearchTab[] tabFragments;

    OnSearchTypeChangeListener onSearchTypeChangeListener;
    private int fromWhere;

    public XXSearchResultView(Context context)
    {
        this(context, null);
    }

    public XXSearchResultView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Marked for HONEYCOMB because the three-argument LinearLayout constructor arrived in API
     * level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public XXSearchResultView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // initView must run first, since setWidget uses mViewPagerCompat and mTabIndicator, which
        // ButterKnife fills in initView.
        initView(context);
        setWidget(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(
                R.layout.xx_widget_search_result, this);
        ButterKnife.bind(this);
    }

    private void setWidget(Context context)
    {
        initTabs();

        // The Context is cast to FragmentActivity to reach the support fragment manager; any other
        // Context throws ClassCastException here.
        mViewPagerCompat.setAdapter(new TabPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), tabList));
        // A limit equal to the tab count (3 here) keeps every tab page alive while the user swipes
        // between them.
        mViewPagerCompat.setOffscreenPageLimit(tabTypes.length);

        mViewPagerCompat.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // With no listener set, page changes go unreported.
                if (onSearchTypeChangeListener == null) return;
                // Positions map back to the codes in tabTypes order; any other position is
                // ignored.
                switch (position)
                {
                    case 0:
                        onSearchTypeChangeListener.onSearchTypeChanged(1000);
                        break;
                    case 1:
                        onSearchTypeChangeListener.onSearchTypeChanged(1001);
                        break;
                    case 2:
                        onSearchTypeChangeListener.onSearchTypeChanged(1002);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void initTabs()
    {
        // tabList is rebuilt on each call, while the tabFragments array is created only when null,
        // though every slot is then filled with a new fragment.
        tabList = new ArrayList();

        String[] tabTitles = new String[tabTypes.length];

        if (tabFragments == null)
        {
            tabFragments = new SearchTab[tabTypes.length];
        }

        for (int i = 0; i < tabTypes.length; i++)
        {
            Integer tabType = tabTypes[i];

            // Switching on the Integer unboxes it; a code with no case leaves that slot's fragment
            // and title null.
            switch (tabType)
            {
                case 1000:
                    tabFragments[i] = new GameSearchTab();
                    tabTitles[i] = getResources().getString(R.string.xx_search_tab_game);
                    break;
                case 1001:
                    tabFragments[i] = new ScriptSearchTab();
                    tabTitles[i] = getResources().getString(R.string.xx_search_tab_script);
                    break;
                case 1002:
                    tabFragments[i] = new GiftSearchTab();
                    tabTitles[i] = getResources().getString(R.string.xx_search_tab_gift);
                    break;
            }
            // Index i doubles as the pager position used by setSearchType and onPageSelected.
            XXTabIndicator.TabInfo info = new XXTabIndicator.TabInfo(i, tabTitles[i], false, tabFragments[i]);
            tabList.add(info);
        }

        // The indicator gets the same titles and fragments as the pager, so its tab order matches
        // the pages.
        mTabIndicator.setViewPager(mViewPagerCompat, tabTitles, ((FragmentActivity) getContext()), tabFragments);
    }

    public void setSearchKey(String searchKey)
    {
        if (tabFragments != null)
        {
            // Every tab gets the same key, so each page shows results for one search.
            for (SearchTab searchTab : tabFragments)
            {
                searchTab.setSearchKey(searchKey);
            }
        }
    }

    public void setSearchType(int searchType)
    {
        if (mViewPagerCompat == null) return;
        // Unknown codes leave the page as it is; when setCurrentItem does change the page,
        // onPageSelected fires and the listener hears the same type back.
        switch (searchType)
        {
            case 1000:
                mViewPagerCompat.setCurrentItem(0);
                break;
            case 1001:
                mViewPagerCompat.setCurrentItem(1);
                break;
            case 1002:
                mViewPagerCompat.setCurrentItem(2);
                break;
        }
    }

    public void setFromWhere(int fromWhere)
    {
        this.fromWhere = fromWhere;
    }

    public void setOnSearchTypeChangeListener(OnSearchTypeChangeListener listener)
    {
        onSearchTypeChangeListener = listener;
    }
}
