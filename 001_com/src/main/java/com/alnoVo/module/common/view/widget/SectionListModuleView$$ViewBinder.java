/*
 * Wires a SectionListModuleView's fields to views in its inflated layout and later releases them.
 * bind looks up each of the ten ids in the given source through the ButterKnife Finder and stores
 * each result in the matching field. unbind nulls the same ten fields, so the target no longer
 * holds on to its view tree.
 */
package com.alnoVo.module.common.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class SectionListModuleView$$ViewBinder implements ButterKnife.ViewBinder<SectionListModuleView> {
    @Override
    public void bind(ButterKnife.Finder finder, final SectionListModuleView target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field in the quoted description when the
        // id is absent from the source, so a layout missing any of these ids breaks binding at
        // once rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_root, "field 'mMainView'");
        // castView converts the found view to the field's declared type, here LinearLayout, and
        // reports the same description if the types do not match.
        target.mMainView = finder.castView(view, R.id.xx_widget_section_list_module_root, "field 'mMainView'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_title_root, "field 'mTitleRoot'");
        // mTitleRoot, mDivider and mBottomRoot are declared as plain View, so the found view is
        // stored without a cast.
        target.mTitleRoot = view;
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_title_icon, "field 'mTitleIcon'");
        target.mTitleIcon = finder.castView(view, R.id.xx_widget_section_list_module_title_icon, "field 'mTitleIcon'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_title_text, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.xx_widget_section_list_module_title_text, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_title_right_text, "field 'mTitleRightText'");
        target.mTitleRightText = finder.castView(view, R.id.xx_widget_section_list_module_title_right_text, "field 'mTitleRightText'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.xx_widget_section_list_module_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_bottom_root, "field 'mBottomRoot'");
        target.mBottomRoot = view;
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_bottom_refresh_text, "field 'mBottomRefreshText'");
        target.mBottomRefreshText = finder.castView(view, R.id.xx_widget_section_list_module_bottom_refresh_text, "field 'mBottomRefreshText'");
        view = finder.findRequiredView(source, R.id.xx_widget_section_list_module_bottom_refresh_loading, "field 'mBottomProgressBar'");
        target.mBottomProgressBar = finder.castView(view, R.id.xx_widget_section_list_module_bottom_refresh_loading, "field 'mBottomProgressBar'");
    }

    @Override
    public void unbind(SectionListModuleView target) {
        // Clears the fields in the same order bind set them; after this, getRecyclerView on the
        // target returns null.
        target.mMainView = null;
        target.mTitleRoot = null;
        target.mTitleIcon = null;
        target.mTitleText = null;
        target.mTitleRightText = null;
        target.mRecyclerView = null;
        target.mDivider = null;
        target.mBottomRoot = null;
        target.mBottomRefreshText = null;
        target.mBottomProgressBar = null;
    }
}
