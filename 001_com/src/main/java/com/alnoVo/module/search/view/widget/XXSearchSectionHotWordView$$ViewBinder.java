/*
 * ButterKnife binder for XXSearchSectionHotWordView that finds the root, title and grid views by
 * id, stores them in the view's fields and wires a root click to onClickRootView. A missing id
 * throws with the field name and, for the root, with the method name too. unbind clears the three
 * fields but leaves the click handler set on the root view.
 */
package com.alnoVo.module.search.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.xxnews.R;

public class XXSearchSectionHotWordView$$ViewBinder implements ButterKnife.ViewBinder<XXSearchSectionHotWordView>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final XXSearchSectionHotWordView target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xx_widget_search_section_hot_word_root, "field 'mRootView' and method 'onClickRootView'");
        target.mRootView = view;
        // DebouncingOnClickListener drops further clicks until the main thread runs its posted
        // reset, so a quick double tap calls onClickRootView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRootView();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.xx_widget_search_section_hot_word_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.xx_widget_search_section_hot_word_title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.xx_widget_search_section_hot_word_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (XXRecyclerView) finder.castView(view, R.id.xx_widget_search_section_hot_word_recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(XXSearchSectionHotWordView target)
    {
        target.mRootView = null;
        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
