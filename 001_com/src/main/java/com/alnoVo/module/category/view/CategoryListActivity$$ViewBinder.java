/*
 * Copies views out of a CategoryListActivity layout into its fields and later drops them. bind
 * finds each of seven ids in the source through the ButterKnife Finder, casts the view and stores
 * it in the matching field. unbind sets the same seven fields back to null, so the target holds no
 * views after it runs.
 */
package com.alnoVo.module.category.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.module.common.view.XXStateLayout;
import com.xxnews.R;

public class CategoryListActivity$$ViewBinder implements ViewBinder<CategoryListActivity> {
  /**
   * Each lookup is required: findRequiredView throws if the id is not found in source, and names
   * the field from the text given. A layout missing any of these ids therefore stops binding.
   */
  @Override
  public void bind(Finder finder, final CategoryListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xx_category_list_top_bar, "field 'mTopBar'");
    // castView casts to the field's declared type, which is inferred from the assignment, such as
    // XxTopbar for mTopBar.
    target.mTopBar = finder.castView(view, R.id.xx_category_list_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.xx_category_list_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.xx_category_list_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.xx_category_list_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.xx_category_list_state_layout, "field 'mStateLayout'");
    view = finder.findRequiredView(source, R.id.xx_category_list_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.xx_category_list_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.xx_category_list_top_tags_layout, "field 'mCollapseLayout'");
    target.mCollapseLayout = finder.castView(view, R.id.xx_category_list_top_tags_layout, "field 'mCollapseLayout'");
    view = finder.findRequiredView(source, R.id.xx_category_expand_layout, "field 'mExpandLayout'");
    target.mExpandLayout = finder.castView(view, R.id.xx_category_expand_layout, "field 'mExpandLayout'");
    view = finder.findRequiredView(source, R.id.xx_category_expand_scroll_view, "field 'mExpandScrollView'");
    target.mExpandScrollView = finder.castView(view, R.id.xx_category_expand_scroll_view, "field 'mExpandScrollView'");
  }

  /**
   * Must clear the same fields that bind fills, so that none keeps a view once the target is
   * unbound.
   */
  @Override
  public void unbind(CategoryListActivity target) {
    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mStateLayout = null;
    target.mPullView = null;
    target.mCollapseLayout = null;
    target.mExpandLayout = null;
    target.mExpandScrollView = null;
  }
}
