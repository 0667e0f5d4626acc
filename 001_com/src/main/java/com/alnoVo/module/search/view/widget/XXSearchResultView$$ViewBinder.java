/*
 * ButterKnife binder that fills XXSearchResultView's tab indicator and view pager fields from the
 * inflated layout and clears them on unbind. findRequiredView throws with the field name if an id
 * is not in the layout, and castView throws the same way if the view has the wrong type.
 */
package com.alnoVo.module.search.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.xxnews.R;

public class XXSearchResultView$$ViewBinder implements ButterKnife.ViewBinder<XXSearchResultView>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final XXSearchResultView target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xx_widget_search_result_indicator, "field 'mTabIndicator'");
        target.mTabIndicator = (XXTabIndicator) finder.castView(view,
                R.id.xx_widget_search_result_indicator, "field 'mTabIndicator'");
        view = (View) finder.findRequiredView(source, R.id.xx_widget_search_result_viewpager_compat, "field 'mViewPagerCompat'");
        target.mViewPagerCompat = (ViewPagerCompat) finder.castView(view,
                R.id.xx_widget_search_result_viewpager_compat, "field 'mViewPagerCompat'");
    }

    @Override
    public void unbind(XXSearchResultView target)
    {
        // After unbind, setSearchType returns early because it checks mViewPagerCompat for null.
        target.mTabIndicator = null;
        target.mViewPagerCompat = null;
    }
}
