/*
 * Shows a game category screen as a pull-disabled list view whose three header views hold a
 * personal category list, a two-column category grid and a table of feature cells, four per row.
 * onViewCreated builds the views and calls loadData, which sends a protobuf category request when
 * any of the three lists is empty. The network callback parses the reply and passes it to the
 * handler as message 102; failures send 103. On its looper, the handler appends the reply's lists,
 * feeds the adapters, shows or hides the feature header and calls refreshContent to size the
 * sections and build the feature rows. The four type getters let subclasses change which
 * categories are requested and opened.
 */
package com.alnoVo.View.localvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.protocol.CategoryType;
import com.app.protocol.GameClassifyResponse;
import com.app.protocol.GameFeatureItem;
import com.app.protocol.GameRankType;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.PacketFactory;
import com.alnoVo.Utils.RequestFactory;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.xxApplication;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.SectionAdapterView.SectionAdapterBaseView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.adapter.CategoryAdapter;
import com.alnoVo.adapter.PersonalCategoryAdapter;
import com.alnoVo.module.crack.view.activity.CrackGameClassifyItemActivity;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class GameClassifyFragment extends Fragment {
    /**
     * UNSPECIFIED mode lets an item view report its natural height without a parent limit;
     * measureItemHeight uses it.
     */
    private static final int UNSPEC_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private SectionAdapterBaseView listSection;
    private SectionAdapterBaseView gridSection;
    private ExListView listView;
    private GameClassifyAdapter adapter;
    private TableLayout featureTable;
    private FrameLayout sectionFrame;
    CategoryAdapter categoryAdapter;
    PersonalCategoryAdapter personalAdapter;
    View featureHeader;
    Context context;
    UniversalViewStateWidget stateWidget;
    /**
     * Raw lists of protobuf items from the response, created empty in onViewCreated and only ever
     * appended to.
     */
    List personalCategories;
    List categories;
    List gameFeatures;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the context from container, so container must be non-null when this runs.
        this.context = container.getContext();
        Logger.log("RecommandGameClassifyFragment", "onCreateView!!!");
        // With a null parent, the layout_* attributes of the XML root are not applied; the
        // SuppressLint annotation covers this.
        return inflater.inflate(R.layout.view_recommand_game_classify, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.log("RecommandGameClassifyFragment", "onViewCreated!!!");
        super.onViewCreated(view, savedInstanceState);
        // The lists are recreated each time the view is created, so the following loadData finds
        // them empty and sends a request.
        personalCategories = new ArrayList();
        categories = new ArrayList();
        gameFeatures = new ArrayList();
        initViews(view);
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Drops queued messages and the delayed runnable posted by loadData, so none of them reach
        // views that are being destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    final void refreshContent() {
        // 个人分类
        listSection.getListView().setAdapter(personalAdapter);
        // Total height is one measured row times the row count, which assumes equal rows: for
        // example a 40 px row and 5 items give 200 px.
        int allHeight = measureItemHeight(listSection.getListView()) * personalAdapter.getCount();
        Logger.log("RecommandGameClassifyFragment", "listview all height is : " + allHeight);
        listSection.setListAdapter(personalAdapter, allHeight);

        // 游戏分类列表
        int height = categoryAdapter.getItemHeight();
        int count = categories.size();
        // Rounds up for the two-column grid: 7 categories give 3 + 1 = 4 rows, 6 give 3.
        if (count % 2 == 0) {
            allHeight = (count / 2) * height;
        } else {
            allHeight = (count / 2 + 1) * height;
        }
        Logger.log("RecommandGameClassifyFragment", "gridview allHeight is : " + allHeight);
        gridSection.setGridAdapter(categoryAdapter, allHeight);

        // 游戏特色，每行4个
        int featureCount = gameFeatures.size();
        int row = 0;
        // Same ceiling for four cells per row: 9 features give 2 + 1 = 3 rows, 8 give 2.
        if (featureCount % 4 == 0) {
            row = featureCount / 4;
        } else {
            row = (featureCount / 4 + 1);
        }
        if (!gameFeatures.isEmpty()) {
            for (int i = 0; i < row; i++) {
                TableRow tableRow = new TableRow(context);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                tableRow.setLayoutParams(params);
                // Cell (i, j) maps to list index i * 4 + j, so row 1, column 2 is feature 6; only
                // cells with a feature are added to the row.
                for (int j = 0; j < 4; j++) {
                    TextView textView = new TextView(getActivity());
                    // Converts 40 dp to pixels for the cell height; each cell's width is a quarter
                    // of xxApplication.screenWidth.
                    int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context
                            .getResources().getDisplayMetrics());
                    Logger.log("RecommandGameClassifyFragment", "the height is : " + h);
                    textView.setLayoutParams(new TableRow.LayoutParams(xxApplication.screenWidth / 4, h));
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cell_shape));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setTextColor(context.getResources().getColor(R.color.Black));
                    textView.setSingleLine();
                    textView.setPadding(ScreenUtils.dpToPx(context, 5), 0, ScreenUtils.dpToPx(context, 5), 0);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    if (i * 4 + j >= gameFeatures.size()) {
                        textView.setVisibility(View.INVISIBLE);
                    } else {
                        final GameFeatureItem item = (GameFeatureItem) gameFeatures.get(i * 4 + j);
                        String name = item.getName();
                        textView.setText(name);
                        // The click listener captures these final copies.
                        final TextView clickedView = textView;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports the feature name, then opens
                                // CrackGameClassifyItemActivity with the item serialized as
                                // protobuf bytes under "Classify" and the feature data type.
                                EventReporter.reportHackGameFeatureClick(context, clickedView.getText().toString());
                                Intent intent = new Intent(context, CrackGameClassifyItemActivity.class);
                                intent.putExtra("Classify", item.toByteArray());
                                intent.putExtra("CATEGORY_DATA_TYPE", getFeatureDataType());
                                context.startActivity(intent);
                            }
                        });
                        Logger.log("RecommandGameClassifyFragment", "name is : " + name);
                        tableRow.addView(textView);
                    }
                }
                // The table is not cleared first, so each call appends rows for the whole feature
                // list.
                featureTable.addView(tableRow);
            }
        }
    }

    private void initViews(View view) {
        listView = (ExListView) view.findViewById(R.id.lv_game_classify);
        // Pull-to-refresh and load-more are both off; the content lives in the header views.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        stateWidget = (UniversalViewStateWidget) view.findViewById(R.id.widget_universal_view_state);
        adapter = new GameClassifyAdapter(context);
        personalAdapter = new PersonalCategoryAdapter(context, getPersonalCategoryDataType());
        categoryAdapter = new CategoryAdapter(context, getCategoryDataType());
        initListSection();
        initGridSection();
        initFeatureHeader();
        // The order of the addHeaderView calls sets the screen order: personal list, grid, then
        // features.
        listView.addHeaderView(listSection);
        listView.addHeaderView(gridSection);
        listView.addHeaderView(featureHeader);
        listView.setAdapter(adapter);
        stateWidget.setOnViewClickListener(new OnViewClickListener() {

            @Override
            public void onRetryClick() {
                // Retry shows the loading state and runs the same load path again.
                stateWidget.showLoading();
                loadData();
            }

            @Override
            public void onEmptyClick() {
            }
        });
    }

    final void loadData() {
        // A request goes out when any list is empty; otherwise message 102 is sent after a 500 ms
        // delay.
        if (personalCategories == null || personalCategories.isEmpty() || categories == null || categories.isEmpty()
                || gameFeatures == null || gameFeatures.isEmpty()) {
            Logger.log("RecommandGameClassifyFragment", "initListViewData");
            requestCategories();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(102);

                }
            }, 500L);
        }

    }

    /**
     * The category type is sent in the request, and the three rank types are passed to the
     * adapters and to the feature activity.
     */
    protected CategoryType getCategoryType() {
        return CategoryType.XXCategoryTypeHack;
    }

    protected GameRankType getCategoryDataType() {
        return GameRankType.XXDT_Hackgame_Category;
    }

    protected GameRankType getPersonalCategoryDataType() {
        return GameRankType.XXDT_HackGame_PersonalCategory;
    }

    protected GameRankType getFeatureDataType() {
        return GameRankType.XXDT_HackGame_Feature;
    }

    private void requestCategories() {
        // The handler has no case for 101, so this message only switches the state widget to
        // content.
        handler.sendEmptyMessage(101);
        // The request name, user info and category type are wrapped into one packet, serialized
        // and posted to gameCategoryUrl without blocking.
        byte[] data = PacketFactory.createPacket(RequestFactory.createSimpleRequest("REQUEST_GAME_CATEGORY"),
                UserInfoProvider.getUserInfo(getActivity()), this.getCategoryType()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.gameCategoryUrl, data, new ResponseCallback() {

            @Override
            public void onFailure(VoidResult error) {
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onSuccess(byte[] result) {
                // A null body is treated the same as a network failure.
                if (result == null) {
                    handler.sendEmptyMessage(103);
                } else {
                    GameClassifyResponse response = null;
                    // If parsing fails, the method returns without a message, so the state widget
                    // keeps whatever it was showing.
                    try {
                        response = GameClassifyResponse.parseFrom(result);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        return;
                    }
                    Logger.log("RecommandGameClassifyFragment", "sending message to message queue.....shhhhhhhhhh");
                    // The parsed response travels as the message obj and is read in the handler's
                    // case 102.
                    Message message = handler.obtainMessage(102, response);
                    message.sendToTarget();

                }
            }
        });
    }

    /**
     * Built without a Looper argument, the handler binds to the looper of the thread that
     * constructs the fragment, and all view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view is gone are ignored.
            if (getView() == null) {
                return;
            }
            // Runs for every message, including 101 and 103, before the switch.
            stateWidget.showContent();
            switch (msg.what) {
            case 102:
                Logger.log("RecommandGameClassifyFragment", "checking the message queue....please wait....");
                GameClassifyResponse gameClassifyResponse = (GameClassifyResponse) msg.obj;
                // addAll appends, so the lists grow by the size of each response handled.
                personalCategories.addAll(gameClassifyResponse.getPersonalCategoriesList());
                categories.addAll(gameClassifyResponse.getCategoriesList());
                gameFeatures.addAll(gameClassifyResponse.getGameFeaturesList());
                Logger.log("RecommandGameClassifyFragment", "size of mPersonalCategories is " + gameClassifyResponse.getPersonalCategoriesCount());
                Logger.log("RecommandGameClassifyFragment", "size of mCategories is " + gameClassifyResponse.getCategoriesCount());
                Logger.log("RecommandGameClassifyFragment", "size of mGameFeatures is " + gameClassifyResponse.getGameFeaturesCount());

                personalAdapter.setPersonalCategories(personalCategories);
                categoryAdapter.setCategories(categories);
                // The feature header is hidden when no features came back, so an empty table takes
                // no space.
                if (gameFeatures != null && !gameFeatures.isEmpty()) {
                    featureHeader.setVisibility(View.VISIBLE);
                } else {
                    featureHeader.setVisibility(View.GONE);
                }
                refreshContent();
                // The empty state is shown only when all three lists are empty after the refresh.
                if (personalCategories.size() <= 0 && categories.size() <= 0 && gameFeatures.size() <= 0) {
                    stateWidget.showEmpty(R.string.tool_no_category);
                }
                break;
            case 103:
                // The error state is shown only if nothing has loaded yet; data already shown
                // stays visible after a later failure.
                if (personalCategories.size() <= 0 && categories.size() <= 0 && gameFeatures.size() <= 0) {
                    stateWidget.showError();
                }
                break;

            }
        }
    };

    private void initListSection() {
        // The null check builds the section once per fragment instance, even if the view is
        // recreated.
        if (listSection == null) {
            listSection = new SectionAdapterBaseView(context);
            listSection.setSectionTitleVisibility(View.GONE);
            listSection.getListView().setDivider(null);
        }
    }

    private void initGridSection() {
        if (gridSection == null) {
            gridSection = new SectionAdapterBaseView(context);
            gridSection.setSectionTitleVisibility(View.GONE);
            // Two columns, which matches the count / 2 row math in refreshContent.
            gridSection.setGridViewNumColumn(2);
            gridSection.getGridView();
        }
    }

    private void initFeatureHeader() {
        // Unlike the two sections, the feature header is inflated again on every call.
        featureHeader = View.inflate(getActivity(), R.layout.view_game_feature_listview_header, null);
        sectionFrame = (FrameLayout) featureHeader.findViewById(R.id.view_section);
        featureTable = (TableLayout) featureHeader.findViewById(R.id.view_game_feature);
    }

    /**
     * Builds adapter item 0 without a parent and measures its natural height, so the list must
     * already have an adapter with at least one item.
     */
    public int measureItemHeight(AbsListView listView) {
        ListAdapter adapter = listView.getAdapter();
        View itemView = adapter.getView(0, null, listView);
        itemView.measure(UNSPEC_MEASURE_SPEC, UNSPEC_MEASURE_SPEC);
        return itemView.getMeasuredHeight();
    }
}
