/*
 * Connects CategoryActivity's three @Bind fields to its layout. bind finds each view by id in
 * source, fails with the field's name when a required view is absent, and casts the view to the
 * field's type. unbind clears the fields so the views are no longer referenced after the activity
 * is destroyed.
 */
package com.alnoVo.module.category.view;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class CategoryActivity$$ViewBinder implements ButterKnife.ViewBinder<CategoryActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final CategoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xx_category_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.xx_category_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.xx_category_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.xx_category_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.xx_category_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.xx_category_state_layout, "field 'mStateLayout'");
  }

  @Override public void unbind(CategoryActivity target) {
    target.mTopBar = null;
    target.mContentView = null;
    target.mStateLayout = null;
  }
}
