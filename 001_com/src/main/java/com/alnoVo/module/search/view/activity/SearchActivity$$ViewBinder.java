/*
 * Binds SearchActivity's four panels: the search bar, hot-word view, fuzzy suggestion view and
 * result view. Each one is looked up by id in the given source and cast to its widget type, and
 * findRequiredView gets a field description for its error text. unbind sets the same four fields
 * back to null, so the activity must not use them after that.
 */
package com.alnoVo.module.search.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alnoVo.module.search.view.widget.XXSearchBar;
import com.alnoVo.module.search.view.widget.XXSearchFuzzyView;
import com.alnoVo.module.search.view.widget.XXSearchHotWordView;
import com.alnoVo.module.search.view.widget.XXSearchResultView;
import com.xxnews.R;

public class SearchActivity$$ViewBinder
  implements ButterKnife.ViewBinder<SearchActivity>
{
  @Override
  public void bind(ButterKnife.Finder finder, SearchActivity target, Object source)
  {
    target.mXxSearchBar = (XXSearchBar) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_activity_search_top_bar, "field 'mXxSearchBar'"), R.id.xx_activity_search_top_bar,
        "field 'mXxSearchBar'");
    target.mXxSearchHotWordView = (XXSearchHotWordView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_activity_search_hot_word_view, "field 'mXxSearchHotWordView'"),
        R.id.xx_activity_search_hot_word_view, "field 'mXxSearchHotWordView'");
    target.mXxSearchFuzzyView = (XXSearchFuzzyView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_activity_search_fuzzy_view, "field 'mXxSearchFuzzyView'"), R.id.xx_activity_search_fuzzy_view,
        "field 'mXxSearchFuzzyView'");
    target.mXxSearchResultView = (XXSearchResultView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_activity_search_result_view, "field 'mXxSearchResultView'"),
        R.id.xx_activity_search_result_view, "field 'mXxSearchResultView'");
  }
  
  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override
  public void unbind(SearchActivity target)
  {
    target.mXxSearchBar = null;
    target.mXxSearchHotWordView = null;
    target.mXxSearchFuzzyView = null;
    target.mXxSearchResultView = null;
  }
}
