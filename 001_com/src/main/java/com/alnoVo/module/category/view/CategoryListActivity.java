/*
 * Lists the games of one category and lets the user switch among sibling categories, passed in the
 * intent, through a grid of tags. On create it decodes the categories, moves the selected one
 * first, gives each an empty cache entry, builds the collapsed tag grid and asks for a first page
 * of 15 games. Replies for a category no longer selected are dropped. Others fill the per-category
 * cache and the adapter, and load-more continues from the next index saved for that category.
 * Switching tags saves the current scroll offset, then restores the target's cached list and
 * offset or requests it anew.
 */
package com.alnoVo.module.category.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.GameInfo;
import com.app.protocol.RankInfo;
import com.app.protocol.RankListResponse;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.ItemActionListener;
import com.alnoVo.common.widget.list.GPPullCallback;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.module.category.model.CategoryData;
import com.alnoVo.module.category.request.CategoryRequest;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.CategoryAdapter;
import com.alnoVo.module.common.view.ItemClickListener;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends ProgressDialogFragment implements View.OnClickListener,GPPullCallback{

    @Bind(R.id.xx_category_list_top_bar)
    XxTopbar mTopBar;

    @Bind(R.id.xx_category_list_recycler_view)
    XXRecyclerView mRecyclerView;

    @Bind(R.id.xx_category_list_state_layout)
    XXStateLayout mStateLayout;

    @Bind(R.id.xx_category_list_pull_view)
    XXPullView mPullView;

    @Bind(R.id.xx_category_list_top_tags_layout)
    LinearLayout mCollapseLayout;

    @Bind(R.id.xx_category_expand_layout)
    LinearLayout mExpandLayout;

    @Bind(R.id.xx_category_expand_scroll_view)
    ScrollView mExpandScrollView;

    /**
     * Id of the category on screen. Request callbacks compare their own id with it, and it is the
     * key into categoryCache and nextHeadIndexes.
     */
    private int gameListId;
    private String title;
    /**
     * Categories in tag order, with the selected one moved to index 0. rankListBackup keeps the
     * decoded intent order, so each reorder starts from it.
     */
    private ArrayList rankList;
    private ArrayList rankListBackup;

    /**
     * Decides which container addTagRows fills, and whether the grid ends with the expand icon or
     * the collapse icon.
     */
    private boolean isExpanded;

    private CategoryAdapter adapter;

    /**
     * Read once when the class loads, so AppContext must already hold a context by then.
     */
    private static final int tagPadding = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.xx_category_list_tag_left_and_right_padding);

    /**
     * Holds each category's games, more flag and scroll offset, keyed by category id. When the
     * cache is full, the entry at keyAt(0) is evicted; since SparseArray keeps its keys sorted,
     * that is the smallest id, not the oldest entry.
     */
    SparseArray categoryCache;

    /**
     * Static, so one value serves all instances. dismissDialog sets it to the number of
     * categories, so the cache can hold every one.
     */
    private static int maxCategoryCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_category_list);
        ButterKnife.bind(this);
        // Runs after setContentView and bind because later steps read the bound views. It must
        // also run before initViews, since the tag grid is built from rankList.
        dismissDialog();
        initViews();
        requestFirstPage();
    }

    private void dismissDialog(){
        readIntent();

        // Runs once here with the intent's id, so the selected category's tag is the first cell.
        moveSelectedToTop(gameListId);

        maxCategoryCount = rankList.size();

        categoryCache = new SparseArray(maxCategoryCount);

        // Each category gets an empty CategoryData up front, so lookups in onClick and onSuccess
        // find an entry for any listed id.
        for (int i = 0; i < maxCategoryCount; i++) {
            categoryCache.put(((RankInfo)rankList.get(i)).getId(), new CategoryData());
        }
    }

    /**
     * The small categories travel in the intent as their encoded bytes (RankInfo is a protobuf
     * lite message, not Serializable).
     */
    public static ArrayList toExtra(List rankInfos) {
        // Produces one byte array per element, in input order. Any element that is not a RankInfo
        // throws ClassCastException.
        ArrayList encoded = new ArrayList();
        for (Object info : rankInfos) {
            encoded.add(((RankInfo) info).toByteArray());
        }
        return encoded;
    }

    /**
     * Rebuilds the list that toExtra made. A null extra gives an empty list, byte arrays that fail
     * to parse are printed and skipped, RankInfo objects are kept as they are, and any other item
     * is dropped.
     */
    private static ArrayList fromExtra(ArrayList extra) {
        ArrayList list = new ArrayList();
        if (extra == null) {
            return list;
        }
        for (Object item : extra) {
            if (item instanceof byte[]) {
                try {
                    list.add(RankInfo.parseFrom((byte[]) item));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item instanceof RankInfo) {
                list.add(item);
            }
        }
        return list;
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        if(intent != null){
            // Defaults to 0 when the extra is absent.
            gameListId = intent.getIntExtra("INTENT_KEY_CATEGORY_GAME_LIST_ID",0);
            title = intent.getStringExtra("INTENT_KEY_CATEGORY_GAME_LIST_TITLE");
            rankList = fromExtra((ArrayList) intent.getSerializableExtra("INTENT_KEY_CATEGORY_GAME_RANK_LIST"));
            // Copied before moveSelectedToTop reorders rankList, so the intent order stays
            // available.
            rankListBackup = new ArrayList(rankList);
        }
    }

    private void initViews() {
        setupTopBar();
        fillCollapseTags();
        setupStateLayout();
        if(mPullView != null){
            mPullView.setGPPullCallback(this);
            // Only load-more is used, which is why onRefresh stays empty.
            mPullView.disablePullRefresh();
        }
        if(mExpandLayout != null){
            // A tap on the expanded area outside the tag rows toggles the grid through onClick.
            mExpandLayout.setOnClickListener(this);
        }
    }

    private void setupTopBar() {
        if(mTopBar != null){
            mTopBar.setTitle(title);
            mTopBar.setLeftButton(R.drawable.icon_back_selector,this);
            mTopBar.showLeftButton();
        }
    }

    private void fillCollapseTags(){
        if(mCollapseLayout != null){
            // Cleared first, because each rebuild adds fresh rows and would otherwise stack them
            // under the old ones.
            mCollapseLayout.removeAllViews();
            LinearLayout tagRow = createTagRow();
            addTagRows(tagRow);
        }
    }

    private void fillExpandTags(){
        if(mExpandLayout != null){
            mExpandLayout.removeAllViews();
            LinearLayout tagRow = createTagRow();
            addTagRows(tagRow);
        }
        if(mExpandScrollView != null){
            // Every expansion starts at the top of the tag list.
            mExpandScrollView.scrollTo(0,0);
        }
    }

    private LinearLayout createTagRow(){
        LinearLayout tagRow = new LinearLayout(this);
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        tagRow.setBackgroundResource(android.R.color.white);
        tagRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Setting even a null listener makes the row clickable. Taps on a row's empty space
        // therefore stop at the row instead of reaching mExpandLayout, whose click toggles the
        // grid.
        tagRow.setOnClickListener(null);
        return tagRow;
    }

    private void addTagRows(LinearLayout tagRow){
        // Runs one step past the last category: index rankList.size() is the slot for the collapse
        // icon in the expanded grid. Each row holds four cells, each a quarter of the screen
        // width.
        for (int i = 0; i < rankList.size() + 1; i++) {

            // collapsed state shows at most 8 cells and no cell past the list end
            if(!isExpanded && (i >= 8 || (rankList.size() <= 8 && i >= rankList.size()))){
                break;
            }

            LinearLayout tagLayout = new LinearLayout(this);

            tagLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

            tagLayout.setGravity(Gravity.CENTER);

            // With 10 categories collapsed, cells 0 to 6 are names, cell 7 is the expand icon, and
            // the loop stops at 8. With exactly 8, cell 7 is the last name and no icon shows.
            // Expanded, all 10 names show and cell 10 holds the collapse icon.
            if(!isExpanded && i == 7 && i != rankList.size() - 1){//收起状态下,显示展开图标

                // The expand and collapse icons share one view id, so onClick toggles the grid for
                // either.
                ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_icon,tagLayout,true).findViewById(R.id.xx_category_list_tag_item_icon);

                if(view != null){
                    view.setOnClickListener(this);
                    view.setImageResource(R.drawable.xx_category_expand);
                }

            }else if(isExpanded && i == rankList.size()){//展开状态下,显示收起图标

                ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_icon,tagLayout,true).findViewById(R.id.xx_category_list_tag_item_icon);

                if(view != null){
                    view.setOnClickListener(this);
                    view.setImageResource(R.drawable.xx_category_collapse);
                }

            }else{//收起或展开状态下,显示游戏类别Text

                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_text,tagLayout,true).findViewById(R.id.xx_category_list_tag_item_text);

                if(textView != null){
                    textView.setOnClickListener(this);
                    // The tag is the index into rankList that onClick reads back. It matches the
                    // list because the grid is rebuilt after every reorder.
                    textView.setTag(i);
                    textView.setText(((RankInfo)rankList.get(i)).getName());
                    // The selected category gets the chosen background and white text.
                    if(gameListId == ((RankInfo)rankList.get(i)).getId()){
                        textView.setBackgroundResource(R.drawable.xx_category_small_item_choose_shape);
                        textView.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            }

            // A cell at a row start attaches the row built so far to the container and begins a
            // new one. Cells 0 to 3 share the row begun at 0, which is attached at 4 or after the
            // loop. At i = 0, the row passed in is attached while still empty.
            if (i % 4 == 0) {
                tagLayout.setPadding(tagPadding,0,0,0);
                tagLayout.setGravity(Gravity.LEFT);
                if(!isExpanded){
                    if(mCollapseLayout != null){
                        mCollapseLayout.addView(tagRow);
                    }
                }else{
                    if(mExpandLayout != null){
                        mExpandLayout.addView(tagRow);
                    }
                }
                tagRow = createTagRow();
                // Gives the last row bottom padding. With 10 categories, the row starting at 8
                // gets it because 12 > 10; the row starting at 4 does not, because 8 < 10.
                if(i + 4 > rankList.size()){
                    tagRow.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.xx_category_list_tag_top_and_bottom_margin));
                }
            }else if (i % 4 == 3) {
                tagLayout.setPadding(0,0,tagPadding,0);
                tagLayout.setGravity(Gravity.RIGHT);
            }
            tagRow.addView(tagLayout);
        }
        // Attaches the last row, which may be only partly filled.
        if(!isExpanded){
            if(mCollapseLayout != null){
                mCollapseLayout.addView(tagRow);
            }
        }else{
            if(mExpandLayout != null){
                mExpandLayout.addView(tagRow);
            }
        }
    }

    /**
     * Rebuilds only the container for the new state, then shows or hides the expanded scroll view.
     * Collapsing also rebuilds the collapsed tags, so they show the current order and highlight.
     */
    private void updateExpandState(boolean isExpanded) {
        if(isExpanded){
            fillExpandTags();
        }else{
            fillCollapseTags();
        }
        if(mExpandScrollView != null){
            mExpandScrollView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
    }

    private void setupStateLayout() {
        if(mStateLayout != null){
            mStateLayout.setNoDataWording(R.string.xx_category_no_data);
            mStateLayout.showLoading();
            // Only no-network and request-failed taps retry; other state types do nothing.
            mStateLayout.setOnStateClickListener(new StateClickListener() {
                @Override
                public void onStateClick(StateClickType type) {
                    switch (type){
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            requestFirstPage();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Set true when onLoadMore starts a page and false by requestFirstPage. Callbacks use it to
     * choose between appending and replacing, and between footer errors and full-screen states.
     */
    boolean isRefreshing;
    int nextHeadIndex;
    /**
     * Next start index for each category. SparseIntArray.get gives 0 for an id never loaded, so
     * that category's first load-more starts from 0.
     */
    private final SparseIntArray nextHeadIndexes = new SparseIntArray();

    /**
     * Resets to first-page mode and shows the loading state before asking for index 0 of the
     * current category.
     */
    final void requestFirstPage(){
        isRefreshing = false;
        if (mStateLayout != null) {
            mStateLayout.showLoading();
        }
        requestCategoryPage(gameListId, 0);
    }

    /**
     * Restores the backup order, then moves the category with the given id to index 0; for
     * example, backup [A, B, C] with C selected gives [C, A, B]. The loop breaks right after it
     * changes the list, so the for-each iterator never runs over a modified list. With no match,
     * the backup order stays.
     */
    private void moveSelectedToTop(int gameListId) {
        if(rankList != null && rankList.size() > 0){
            rankList.clear();
            rankList.addAll(rankListBackup);
            for(Object obj : rankList){
                if(((RankInfo)obj).getId() == gameListId){
                    if(rankList.indexOf(obj) != 0){
                        RankInfo tmp = (RankInfo) rankList.remove(rankList.indexOf(obj));
                        rankList.add(0,tmp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Asks for 15 games of rankId starting at headIndex. The callbacks compare the captured rankId
     * with gameListId when a reply arrives, so a reply that comes after a switch is skipped.
     */
    private void requestCategoryPage(final int rankId, final int headIndex){

        Logger.debug("CategoryListActivity","rankId=" + rankId + "headIndex=" + headIndex);

        final boolean needReq = CategoryRequest.requestList(rankId, headIndex, 15, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                if (rankId != gameListId) {
                    skipReplyOfCategoryLeft();
                    return;
                }


                if (result != null && result.data != null) {
                    RankListResponse resp = (RankListResponse) result.data;
                    List gameList = resp.getGameList();

                    // An empty first page means no data. An empty load-more page goes to the else
                    // branch instead.
                    if(!isRefreshing && (gameList == null || gameList.size() <= 0)){
                        //首次请求前端显示无数据
                        if(mStateLayout != null){
                            mStateLayout.showNoData();
                        }
                    }else{
                        //显示请求到的游戏列表
                        cacheCategoryData(rankId,gameList);
                        nextHeadIndex = resp.getNextIndex();
                        // Stored per category, so switching back resumes load-more where that
                        // category stopped.
                        nextHeadIndexes.put(rankId, nextHeadIndex);
                        if(mStateLayout != null){
                            mStateLayout.showContent();
                        }
                        showGameList(gameList);
                        //加载结束
                        if(isRefreshing && mPullView != null){
                            mPullView.finishLoadMore();
                        }
                        //请求到的游戏数少于请求数,不再加载更多
                        if(gameList.size() < 15){
                            if(mPullView != null){
                                mPullView.disableLoadMore();
                            }
                            if (categoryCache != null && categoryCache.get(rankId) != null){
                                ((CategoryData)categoryCache.get(rankId)).setHasMore(false);
                            }
                        }
                    }
                }else{
                    // A reply with no result or no data is handled as a failure.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(DataResult e) {
                if (rankId != gameListId) {
                    skipReplyOfCategoryLeft();
                    return;
                }
                //加载失败显示Error
                showLoadError(true);
            }
        });

        // requestList returned false, so no request went out; the code treats this as having no
        // network.
        if(!needReq){
            //网络断开加载失败,toast,显示无网络字样
            showLoadError(false);
        }
    }

    /**
     * A reply for a category the user has left changes nothing shown; only a load-more footer that
     * still waits for it is closed.
     */
    private void skipReplyOfCategoryLeft() {
        if (isRefreshing && mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    /**
     * On load-more with a cached list, the page is appended to that list; otherwise the page
     * replaces it. An unknown id gets a fresh entry, and the smallest key is evicted first if the
     * cache already holds maxCategoryCount entries.
     */
    private void cacheCategoryData(int rankId,List content){
        if(categoryCache == null){
            categoryCache = new SparseArray(maxCategoryCount);
        }

        if(categoryCache.get(rankId) == null){
            if(categoryCache.size() == maxCategoryCount){
                int keyToDel = categoryCache.keyAt(0);
                categoryCache.remove(keyToDel);
            }

            categoryCache.put(rankId,new CategoryData());
        }

        if(isRefreshing && ((CategoryData)categoryCache.get(rankId)).getGameList() != null){
            ((CategoryData)categoryCache.get(rankId)).getGameList().addAll(content);
        }else{
            ((CategoryData)categoryCache.get(rankId)).setGameList(content);
        }
    }

    /**
     * A first-page failure fills the state layout with request failed (show true) or no network
     * (show false). A load-more failure marks the footer as failed and shows the no-network toast
     * in both cases.
     */
    private void showLoadError(boolean show){
        if(!isRefreshing){
            if(mStateLayout != null){
                if(show){
                    mStateLayout.showRequestFailed();
                }else{
                    mStateLayout.showNoNetwork();
                }
            }
        }else{
            if(mPullView != null){
                mPullView.showLoadMoreFailed();
            }
            ToastUtils.show(R.string.xx_no_net_tips);
        }
    }

    /**
     * Empty or null content changes nothing. A first page makes the tag grid visible, then either
     * creates the adapter once with its listeners and layout manager, or replaces its data and
     * scrolls to the top. A load-more page is appended.
     */
    private void showGameList(List content){
        if(content != null && content.size() > 0){
            if (!isRefreshing){
                //状态布局去除之后TopTag显示
                if(mCollapseLayout != null && mCollapseLayout.getVisibility() != View.VISIBLE){
                    mCollapseLayout.setVisibility(View.VISIBLE);
                }
                if(mRecyclerView != null){
                    if(adapter == null){
                        adapter = new CategoryAdapter(this, content);
                        adapter.setItemActionListener(new ItemActionListener() {
                            @Override
                            public void onAction(int actionType, GameInfo game) {
                                if(actionType == 1007
                                        || actionType == 1004){
                                    DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Download");
                                }
                            }
                        });
                        adapter.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(GameInfo game) {
                                DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Detail");
                            }
                        });
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                        mRecyclerView.setAdapter(adapter);
                    }else{
                        adapter.setData(content);
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            }else{
                if(adapter != null){
                    adapter.addData(content);
                }
            }
        }
    }

    /**
     * Creates a missing entry first, using the same eviction as cacheCategoryData. It then sets
     * the footer from the entry's more flag and shows content. With a cached list and an adapter,
     * it swaps in the data and scrolls to the saved offset; otherwise it requests the first page.
     */
    private void showCachedCategory(int rankId){
        if(categoryCache == null){
            return;
        }
        if(categoryCache.get(rankId) == null){
            if(categoryCache.size() == maxCategoryCount){
                int keyToDel = categoryCache.keyAt(0);
                categoryCache.remove(keyToDel);
            }
            categoryCache.put(rankId, new CategoryData());
        }
        if(mPullView != null){
            if(((CategoryData)categoryCache.get(rankId)).hasMore()){
                mPullView.enableLoadMore();
            }else{
                mPullView.disableLoadMore();
            }
        }
        if(mStateLayout != null){
            mStateLayout.showContent();
        }
        int lastOffset = ((CategoryData)categoryCache.get(rankId)).getScrollOffset();
        if(((CategoryData)categoryCache.get(rankId)).getGameList() != null && mRecyclerView != null && adapter != null){
            adapter.setData(((CategoryData)categoryCache.get(rankId)).getGameList());
            // Jumping to 0 first makes scrollBy measure the saved offset from the top of the list.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.scrollBy(0,lastOffset);  //re-position the mRecyclerView before you changed category
        }else{
            requestFirstPage();
        }
    }

    /**
     * Estimates the pixel offset from the first visible child, taking every row to have that
     * child's height. With first visible position 3, rows 200 high and a decorated top of -50, it
     * gives (3 + 1) * 200 + 50 = 850. It needs at least one child laid out.
     */
    private int calculateScrollOffset() {
        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //整列高度
        View firstView = mRecyclerView.getChildAt(0);
        int height = firstView.getHeight();
        //计算view顶部与屏幕顶部的距离,结果可能是负值
        int top = -llm.getDecoratedTop(firstView);
        //计算偏移量
        return (llm.findFirstVisibleItemPosition()+1)*height + top;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xx_widget_topbar_left:
                this.finish();
                break;

            case R.id.xx_category_list_tag_item_icon:
            // Both icons and the expanded area share this toggle.
            case R.id.xx_category_expand_layout:
                isExpanded = !isExpanded;
                updateExpandState(isExpanded);
                break;

            case R.id.xx_category_list_tag_item_text:
                if(mRecyclerView != null && categoryCache != null && categoryCache.get(gameListId) != null){
                    // Saved under the old gameListId, before that id changes below.
                    int curOffset = calculateScrollOffset();
                    ((CategoryData)categoryCache.get(gameListId)).setScrollOffset(curOffset);  //cache the current scrolled offset
                }
                int pos = (Integer) v.getTag();
                if(rankList != null && rankList.size() > 0){
                    gameListId = ((RankInfo)rankList.get(pos)).getId();
                    // Picking in the collapsed grid keeps the current order. Picking in the
                    // expanded grid moves the choice to the first cell.
                    if(isExpanded){
                        moveSelectedToTop(gameListId);
                    }
                }
                if(isExpanded){
                    isExpanded = false;
                }
                // The grid always ends collapsed and rebuilt with the new highlight before the
                // category's list is shown.
                updateExpandState(isExpanded);
                showCachedCategory(gameListId);
                break;
        }
    }

    @Override
    public void onRefresh(XXPullView pull) {

    }

    @Override
    public void onLoadMore(XXPullView pull) {
        isRefreshing = true;
        // Continues the current category from its saved next index.
        requestCategoryPage(gameListId,nextHeadIndexes.get(gameListId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first collapses an expanded grid. Only a back press with the grid already collapsed
        // reaches the default handling.
        if(isExpanded && keyCode == KeyEvent.KEYCODE_BACK){
            isExpanded = !isExpanded;
            updateExpandState(isExpanded);
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the cache, both lists and the adapter; unbind then sets the bound view fields to
        // null.
        if(categoryCache != null){
            categoryCache.clear();
            categoryCache = null;
        }

        if(rankListBackup != null){
            rankListBackup.clear();
            rankListBackup = null;
        }

        if(rankList != null){
            rankList.clear();
            rankList = null;
        }

        if(adapter != null){
            adapter = null;
        }

        ButterKnife.unbind(this);
    }
}
