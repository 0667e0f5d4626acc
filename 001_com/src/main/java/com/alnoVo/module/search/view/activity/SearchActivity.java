/*
 * Search screen that coordinates a search bar with three panels: hot words, fuzzy suggestions and
 * results. onCreate binds the views and reads the origin, an optional starting key and the search
 * type from the intent. It then passes the origin to each panel and registers this activity as the
 * search listener of the bar, the hot-word view and the fuzzy view. Text typed in the bar can load
 * suggestions. A selected key goes through onSearchKeySelected, which stops the suggestions, hides
 * the hot words and shows the results. When the result view changes the search type, the new type
 * is copied back to the bar.
 */
package com.alnoVo.module.search.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.alnoVo.module.search.view.widget.FuzzySearchListener;
import com.alnoVo.module.search.view.widget.OnSearchTypeChangeListener;
import com.alnoVo.module.search.view.widget.XXSearchBar;
import com.alnoVo.module.search.view.widget.XXSearchFuzzyView;
import com.alnoVo.module.search.view.widget.XXSearchHotWordView;
import com.alnoVo.module.search.view.widget.XXSearchResultView;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

public class SearchActivity
  extends ProgressDialogFragment
  implements SearchKeyListener, FuzzySearchListener
{
  private int mFromWhere;
  private String mSearchKey;
  @Bind(R.id.xx_activity_search_top_bar)
  XXSearchBar mXxSearchBar;
  @Bind(R.id.xx_activity_search_fuzzy_view)
  XXSearchFuzzyView mXxSearchFuzzyView;
  @Bind(R.id.xx_activity_search_hot_word_view)
  XXSearchHotWordView mXxSearchHotWordView;
  @Bind(R.id.xx_activity_search_result_view)
  XXSearchResultView mXxSearchResultView;
  /**
   * Starts at the intent value, default 1000, and is replaced whenever the result view reports a
   * new type.
   */
  int mSearchType;
  
  private void readIntentExtras()
  {
    // Missing extras give an origin of 0, a null key and a type of 1000.
    this.mFromWhere = getIntent().getIntExtra("INTENT_KEY_SEARCH_FROM_WHERE", 0);
    this.mSearchKey = getIntent().getStringExtra("INTENT_KEY_SEARCH_KEY");
    this.mSearchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 1000);
  }
  
  private void setupFuzzyView()
  {
    this.mXxSearchFuzzyView.setFromWhere(this.mFromWhere);
    this.mXxSearchFuzzyView.setOnSearchListener(this);
    this.mXxSearchFuzzyView.reset();
  }
  
  private void setupHotWordView()
  {
    this.mXxSearchHotWordView.setFromWhere(this.mFromWhere);
    this.mXxSearchHotWordView.setOnSearchListener(this);
    this.mXxSearchHotWordView.loadHotWords(this.mSearchType);
  }
  
  private void setupResultView()
  {
    this.mXxSearchResultView.setFromWhere(this.mFromWhere);
    this.mXxSearchResultView.setOnSearchTypeChangeListener(new OnSearchTypeChangeListener()
    {
      @Override
      public void onSearchTypeChanged(int searchType)
      {
        SearchActivity.this.mSearchType = searchType;
        SearchActivity.this.mXxSearchBar.setSearchType(SearchActivity.this.mSearchType);
      }
    });
    this.mXxSearchResultView.setSearchType(this.mSearchType);
    // The results view stays hidden until a key is selected.
    this.mXxSearchResultView.setVisibility(View.GONE);
  }
  
  private void setupSearchBar()
  {
    this.mXxSearchBar.setFromWhere(this.mFromWhere);
    this.mXxSearchBar.setOnBackClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SearchActivity.this.mXxSearchFuzzyView.setIsStopRequest(true);
        SearchActivity.this.finish();
      }
    });
    this.mXxSearchBar.setOnSearchClickListener(this);
    this.mXxSearchBar.setOnFuzzySearchListener(this);
    this.mXxSearchBar.setSearchType(this.mSearchType);
  }
  
  private void setupViews()
  {
    // All four setups must run after ButterKnife.bind and readIntentExtras in onCreate, because
    // they use the bound views, the origin and the type.
    setupSearchBar();
    setupHotWordView();
    setupFuzzyView();
    setupResultView();
  }
  
  // Fuzzy suggestions are only requested for the default search type
  @Override
  public void onFuzzySearch(String text)
  {
    if (this.mSearchType == 1000)
    {
      this.mXxSearchFuzzyView.setIsStopRequest(false);
      this.mXxSearchFuzzyView.loadFuzzyWords(text);
    }
  }
  
  @Override
  public void dismissDialog()
  {
    // Re-enables the suggestion requests that onSearchKeySelected or the back button stopped, then
    // resets the fuzzy view.
    this.mXxSearchFuzzyView.setIsStopRequest(false);
    this.mXxSearchFuzzyView.reset();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.xx_acitivity_search);
    ButterKnife.bind(this);
    readIntentExtras();
    setupViews();
    // A key that arrives in the intent is searched at once, with the result view passed as its
    // source view.
    if (!TextUtils.isEmpty(this.mSearchKey)) {
      onSearchKeySelected(this.mXxSearchResultView, this.mSearchKey);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Unbinding nulls the view fields, so no callback may touch them after this point.
    ButterKnife.unbind(this);
  }
  
  @Override
  public void onSearchKeySelected(View view, String key)
  {
    ActivityStack.hideSoftInput(this);
    this.mXxSearchBar.setSearchEditText(key);
    // Stops and clears suggestions and hides the hot words. It then shows the results for the key.
    this.mXxSearchFuzzyView.setIsStopRequest(true);
    this.mXxSearchFuzzyView.reset();
    this.mXxSearchHotWordView.setVisibility(View.GONE);
    this.mXxSearchBar.onSearchStarted();
    this.mXxSearchResultView.setVisibility(View.VISIBLE);
    this.mXxSearchResultView.setSearchKey(key);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs on every return to this screen, not only on the first start.
    AppTool.stopBackgroundServices();
  }
}
