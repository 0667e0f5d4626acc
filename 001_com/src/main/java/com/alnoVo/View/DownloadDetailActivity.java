/*
 * Shows one game's detail page as a single ExListView. Two header views hold the game info and a
 * tab strip, and the adapter body switches among four tabs: details, comments, gifts, and scripts
 * or plugins. Opened with only a package name, the activity first fetches the game, then starts a
 * new copy of itself with the game serialized into the extras and finishes. Opened with the
 * serialized game, onCreate builds the page in a fixed order, because later steps read views and
 * fields that earlier steps set. The game is kept in the static fields gameSoft and downloadTag,
 * and each resume puts this page's own game back into them. Comments, gifts and scripts load 15 at
 * a time through request classes that reply to a Handler per tab; the reply either replaces or
 * extends the list, depending on a load-state field.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.CommentInfo;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameScriptSoftData;
import com.app.protocol.PictureInfo;
import com.app.protocol.RecommendGame;
import com.app.protocol.ScriptItem;
import com.app.protocol.StrategyItem;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.UpdateRootWindowActivity;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Utils.EditTextByteLengthWatcher;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.Utils.PageStatistics;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.DownloadButtonForCrackGame;
import com.alnoVo.Widget.DownloadCountTextView;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.adapter.GamePicsAdapter;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.cache.RedDotCache;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.request.CommentRequest;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.request.GiftRequest;
import com.alnoVo.request.ScriptRequest;
import com.alnoVo.request.SoftDataRequest;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ImageLoadListener;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.alnoVo.DanMuKu.View.PullRefreshListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadDetailActivity extends ProgressDialogFragment implements AdapterView.OnItemClickListener, PluginChangeListener,
        AppChangeListener, PullRefreshListener {
    /**
     * The instance that last ran initData. finishCurrent closes it, and onDestroy of any instance
     * sets it back to null, even when a newer instance had taken its place.
     */
    private static Activity currentActivity;
    /**
     * The game of the page in front. It is static, so every instance that runs initGameHead
     * overwrites it. A page opened from a recommended game therefore replaces the value used by
     * the page below, which is why onResume copies pageGame back here.
     */
    public static GameInfo gameSoft;
    /**
     * Download tag computed from gameSoft's soft data. Both download buttons use it, it is passed
     * to the gift detail page, and it is recomputed with gameSoft on every resume of a built page.
     */
    public static String downloadTag;
    /**
     * Becomes true only in initData and false in onDestroy. An instance that only looked a game up
     * and relaunched itself never sets it.
     */
    public static boolean isActivityAlive = false;
    /**
     * This instance's own game, copied from gameSoft once the page is built. It stays null on both
     * lookup paths, so onResume leaves the static fields alone there.
     */
    private GameInfo pageGame;
    /**
     * First list header: icon, name, version, size, score and the top download button. It stays
     * null if initGameHead finishes early, and onCreate checks that before adding it.
     */
    View gameHeadView;
    /**
     * In-list copy of the tab strip, added as the second header. The pinned copy at the top of the
     * screen comes from the activity layout in initTitleIndicator. selectTab and resetTabs update
     * both copies, so they show the same selection.
     */
    View tabHeadView;
    View gameTabView;
    View commentTabView;
    View giftTabView;
    View scriptTabView;
    View noTabView;
    XxTopbar topBar;
    ImageView gameIcon;
    TextView gameName;
    TextView gameVersion;
    LinearLayout gameSizeLayout;
    TextView gameSize;
    View gameScoreView;
    TextView gameScoreText;
    RelativeLayout gameDetailTabLayout;
    ImageView gameDetailTabIcon;
    ImageView gameDetailRedDot;
    TextView gameDetailTabText;
    RelativeLayout commentTabLayout;
    ImageView commentTabIcon;
    TextView commentTabText;
    RelativeLayout giftTabLayout;
    ImageView giftTabIcon;
    TextView giftTabText;
    DownloadDetailAdapter listAdapter;
    /**
     * Download button inside the game header; bottomDownloadButton is its twin in the bottom bar.
     * Both get the same game and tag, and each redraws the list rows when tapped.
     */
    DownloadButtonForCrackGame topDownloadButton;
    DownloadButtonForCrackGame bottomDownloadButton;
    TextView gameTypeText;
    TextView gameLanguageText;
    TextView updateTimeText;
    DownloadCountTextView downloadCountView;
    TextView introduceText;
    TextView introduceMoreText;
    TextView updateStateText;
    TextView updateStateMoreText;
    RelativeLayout introduceElasticLayout;
    ImageView introduceElasticArrow;
    private LinearLayout recommendLayout;
    private LinearLayout crackGameStateLayout;
    private LinearLayout crackGameIntroduceLayout;
    private TextView crackGameIntroduceText;
    private LinearLayout recommendStrategyLayout;
    private LinearLayout recommendGameLayout;
    RelativeLayout xxTabLayout;
    ImageView xxTabIcon;
    ImageView xxTabRedDot;
    TextView xxTabText;
    RelativeLayout xxDetailLayout;
    ImageView xxDetailTabIcon;
    ImageView xxDetailTabTip;
    TextView xxDetailText;
    RelativeLayout gameDetailHeadLayout;
    ImageView gameDetailHeadIcon;
    ImageView gameDetailHeadTip;
    TextView gameDetailHeadText;
    RelativeLayout commentDetailLayout;
    ImageView commentDetailIcon;
    TextView commentDetailText;
    RelativeLayout giftDetailLayout;
    ImageView giftDetailIcon;
    TextView giftDetailText;
    LinearLayout headLayoutFirst;
    LinearLayout headLayoutSecond;
    TextView singleDetailText;
    ImageView singleDetailTip;
    LinearLayout singleTitleIndicator;
    TextView singleDetailTab;
    ImageView singleDetailTabTip;
    String savedText;
    View giftNoDataView;
    View giftNoNetView;
    View giftLoadingView;
    /**
     * Load states shared by the three paged tabs. 103 starts from offset 0 and makes the reply
     * replace the list. 102 requests from the current count and appends. 100 (idle) is set after
     * every reply, so a pull on the list loads the next page. 100 makes loadGifts and loadScripts do
     * nothing.
     */
    int giftLoadState;
    View scriptNoDataView;
    View scriptNoNetView;
    View scriptLoadingView;
    int scriptLoadState;
    View commentNoNetView;
    View commentNoDataView;
    ProgressBar commentLoadingBar;
    int commentLoadState;
    /**
     * Holds CommentInfo items, in server order. It is created in onCreate before any tab is built,
     * because both loadComments and selectTab read its size.
     */
    ArrayList commentList;
    private View commentFragmentView;
    EditText commentEdit;
    ProgressBar sendCommentLoading;
    ImageLoader2 imageLoader;
    /**
     * Selected tab: 1 details, 2 comments, 3 gifts, 4 scripts or plugins. It is 0 until the first
     * selectTab, so the first call always counts as a change and draws the selection.
     */
    int currentTab;
    UniversalViewStateWidget viewStateWidget;
    private RelativeLayout strategyItemLayout1;
    private TextView strategyText1;
    private RelativeLayout strategyItemLayout2;
    private TextView strategyText2;
    private RelativeLayout recommendGameLayout1;
    private ImageView recommendGameIcon1;
    private TextView recommendGameText1;
    private RelativeLayout recommendGameLayout2;
    private ImageView recommendGameIcon2;
    private TextView recommendGameText2;
    private RelativeLayout recommendGameLayout3;
    private ImageView recommendGameIcon3;
    private TextView recommendGameText3;
    private RelativeLayout recommendGameLayout4;
    private ImageView recommendGameIcon4;
    private TextView recommendGameText4;
    private RelativeLayout recommendGameLayout5;
    private ImageView recommendGameIcon5;
    private TextView recommendGameText5;
    private RelativeLayout recommendGameLayout6;
    private ImageView recommendGameIcon6;
    private TextView recommendGameText6;
    private View gamePicsLayout;
    private GridView gamePicsGrid;
    private GamePicsAdapter gamePicsAdapter;
    int headerOffset;
    private View multiAppRootView;
    private TextView multiAppTopText;
    private TextView multiAppBottomText;
    ExListView detailListView;
    Context context;
    /**
     * Extras of the launching intent, read by initGameHead and initTabHead. When they are null,
     * initGameHead finishes the page and initTabHead builds no tab strip.
     */
    Bundle intentExtras;
    public GameInstallChecker dataManager;
    DownloadTaskDao cacheManager;
    LinearLayout titleIndicatorLayout;
    View bottomGameBar;
    View bottomCommentBar;
    private final String logTag;
    public boolean hasNewVersion;
    /**
     * Comes from the "isFromMyGame" extra. Only when it is set does initTabHead show the update
     * red dots on the tabs.
     */
    boolean isFromMyGame;
    /**
     * initTabHead clears this when the file URL has no "http" in it. Tab 1 then leaves the bottom
     * game bar hidden, since resetTabs has hidden it just before.
     */
    boolean showBottomGameBar;
    public boolean isFromWeb;
    int savedPosition;
    boolean isIntroduceExpanded;
    boolean isUpdateStateExpanded;
    /**
     * Lets selectTab skip the analytics event for its first call only. Later calls during
     * initTabHead are reported like taps.
     */
    boolean hasSelectedTab;
    private boolean hideRecommend;
    /**
     * From "KEY_IS_AUTO_DOWNLOAD_APP". When true, onCreate presses the top download button once
     * the page is built.
     */
    boolean autoDownloadApp;
    /**
     * Holds GameGiftInfo items; onActivityResult can replace one in place. scriptList holds
     * ScriptItem entries of type 1 (script) or another type (plugin).
     */
    ArrayList giftList;
    ArrayList scriptList;
    /**
     * When true, back opens SplashActivity instead of returning to the previous screen. A
     * relaunched copy gets it from the "openedFromCheck" extra.
     */
    boolean openedFromCheck;
    private View.OnTouchListener listTouchListener;
    /**
     * All these Handlers are created in the constructor with no Looper argument. They are bound to
     * the thread that builds the activity, so request replies update views on that thread.
     */
    Handler commentSendHandler;
    Handler commentLoadHandler;
    Handler giftLoadHandler;
    Handler scriptLoadHandler;
    Handler refreshHandler;
    private BroadcastReceiver giftReceiver;

    /**
     * Sets field defaults and builds the handlers and the gift receiver. These only refer to views
     * through fields, so they can exist before onCreate inflates anything.
     */
    public DownloadDetailActivity() {
        logTag = "DownloadDetailActivity";
        hasNewVersion = false;
        isFromMyGame = false;
        showBottomGameBar = true;
        isFromWeb = false;
        savedPosition = 0;
        isIntroduceExpanded = false;
        isUpdateStateExpanded = false;
        hasSelectedTab = false;
        hideRecommend = false;
        autoDownloadApp = false;
        giftList = new ArrayList<>();
        scriptList = new ArrayList<>();
        openedFromCheck = false;
        // Hides the soft keyboard on any touch of the list. It returns false so the touch still
        // reaches the list and scrolling works.
        listTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ActivityStack.hideSoftInput(DownloadDetailActivity.this);
                return false;
            }
        };
        // Answers both sending and deleting a comment. Whatever the reply, it hides the send
        // spinner and reloads comments from offset 0, so the list shows the server's current
        // state.
        commentSendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sendCommentLoading.setVisibility(View.GONE);
                commentLoadState = 103;
                loadComments();
            }
        };
        // Reply of CommentRequest.getComments. A List means success. Anything else is treated as a
        // network failure: the no-net view shows and the list keeps its old items.
        commentLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                commentLoadingBar.setVisibility(View.GONE);
                if (msg.obj instanceof List) {
                    // A fresh load (103) replaces the list; a page load (102) appends. For
                    // example, 15 comments plus a second page of 15 gives 30 items.
                    if (commentLoadState == 103) {
                        commentList.clear();
                    }
                    commentList.addAll((List) msg.obj);
                    // A CommentPage reply is also a List, and it carries a summary that the
                    // adapter shows above the comments.
                    if (msg.obj instanceof CommentRequest.CommentPage) {
                        listAdapter.showAppraise(((CommentRequest.CommentPage) msg.obj).summary);
                    }
                    commentNoNetView.setVisibility(View.GONE);
                    commentNoDataView.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    commentNoNetView.setVisibility(View.VISIBLE);
                }
                // Back to idle, so the next pull may start another page. The footer spinner is
                // stopped whatever the result.
                commentLoadState = 100;
                detailListView.stopLoadMore();
                // Pull-to-load is enabled only while comments are the visible tab and the count is
                // a positive multiple of 15, meaning the last page came back full. For example, 30
                // enables it; 37 or 0 disables it.
                if (currentTab == 2) {
                    detailListView.setPullLoadEnable(commentList.size() != 0 && commentList.size() % 15 == 0);
                }
                listAdapter.notifyDataSetChanged();
            }
        };
        // Same flow as commentLoadHandler for gifts: a List replaces or extends giftList, anything
        // else shows the no-net view, and the state returns to idle.
        giftLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                giftLoadingView.setVisibility(View.GONE);
                if (msg.obj instanceof List) {
                    if (giftLoadState == 103) {
                        giftList.clear();
                    }
                    giftList.addAll((List) msg.obj);
                    giftNoDataView.setVisibility(giftList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    giftNoNetView.setVisibility(View.VISIBLE);
                }
                giftLoadState = 100;
                detailListView.stopLoadMore();
                if (currentTab == 3) {
                    // Changes the footer only when gifts are the shown tab, so a late gift reply
                    // cannot switch pull-to-load on under the comments tab.
                    detailListView.setPullLoadEnable(giftList.size() != 0 && giftList.size() % 15 == 0);
                }
                listAdapter.notifyDataSetChanged();
            }
        };
        // Receives ScriptRequest results, which loadScripts forwards as messages. The list rules
        // are the same as for gifts, checked against tab 4.
        scriptLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scriptLoadingView.setVisibility(View.GONE);
                if (msg.obj instanceof List) {
                    if (scriptLoadState == 103) {
                        scriptList.clear();
                    }
                    scriptList.addAll((List) msg.obj);
                    scriptNoDataView.setVisibility(scriptList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    scriptNoNetView.setVisibility(View.VISIBLE);
                }
                scriptLoadState = 100;
                detailListView.stopLoadMore();
                if (currentTab == 4) {
                    detailListView.setPullLoadEnable(scriptList.size() != 0 && scriptList.size() % 15 == 0);
                }
                listAdapter.notifyDataSetChanged();
            }
        };
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listAdapter.notifyDataSetChanged();
            }
        };
        // Registered in initGiftTab for BroadcastActions.giftChangeAction. Each broadcast reloads
        // the gift tab from offset 0.
        giftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                giftLoadState = 103;
                loadGifts();
            }
        };
    }

    /**
     * Chooses one of three paths from the intent. With "checkPackageName" or
     * "INTENT_KEY_GAME_DETAIL_PKG_NAME" it fetches the game and relaunches itself. Otherwise it
     * expects a serialized game in the extras and builds the whole page. The loading widget shows
     * first, and only the build path hides it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.xxnews.R.layout.view_downloaddetail_new);
        titleIndicatorLayout = (LinearLayout) findViewById(com.xxnews.R.id.title_indictor2);
        viewStateWidget = (UniversalViewStateWidget) findViewById(com.xxnews.R.id.widget_universal_view_state);
        viewStateWidget.showLoading();
        detailListView = (ExListView) findViewById(com.xxnews.R.id.detail_list);
        // Pull-to-refresh stays off for the whole page, which is why onRefresh is empty.
        // Pull-to-load is switched on per tab by selectTab and the load handlers.
        detailListView.setPullRefreshEnable(false);
        detailListView.setXListViewListener(this);
        detailListView.setPullLoadEnable(false);
        detailListView.setFooterDividersEnabled(false);
        detailListView.setOnItemClickListener(this);
        topBar = (XxTopbar) findViewById(com.xxnews.R.id.topbar);
        topBar.setTitle(com.xxnews.R.string.game_detail);
        topBar.reset();
        topBar.setLeftButton(com.xxnews.R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        detailListView.setOnTouchListener(listTouchListener);
        // The listeners are registered before the path is chosen, so every instance has them and
        // onDestroy can always remove them.
        InstallReceiver.register(this);
        PluginInstallCenter.getInstance().addListener(this);
        if (getIntent().hasExtra("checkPackageName")) {
            // The relaunched copy gets the flag as the "openedFromCheck" extra, so back from the
            // page goes to the start screen too.
            openedFromCheck = true;
            String packageName = getIntent().getStringExtra("checkPackageName");
            String gameNameExtra = getIntent().getStringExtra("gameName");
            Logger.d("DownloadDetailActivity", "checkPackageName packageName " + packageName);
            Logger.d("DownloadDetailActivity", "checkPackageName gameName " + gameNameExtra);
            // An empty package name shows the error widget right away instead of requesting; its
            // retry listener gets the same empty name.
            if (TextUtils.isEmpty(packageName)) {
                Logger.e("DownloadDetailActivity", "packageName is error");
                showCheckError(packageName);
            } else {
                loadGameByPackage(packageName);
            }
        } else {
            // Carries the flag over when this is the relaunched copy of a checkPackageName page,
            // so back still leads to SplashActivity.
            openedFromCheck = getIntent().getBooleanExtra("openedFromCheck", false);
            if (getIntent().hasExtra("KEY_IS_AUTO_DOWNLOAD_APP")) {
                autoDownloadApp = getIntent().getBooleanExtra("KEY_IS_AUTO_DOWNLOAD_APP", false);
            }
            if (getIntent().hasExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME")) {
                final String packageName = getIntent().getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME");
                // A null or empty package name on this path finishes the activity without showing
                // any error.
                if (packageName != null && packageName.length() != 0) {
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // 1000 is a local signal, sent before each request, that switches the
                            // widget to loading. Real replies carry the game in msg.obj.
                            if (msg.what == 1000) {
                                showLoading();
                                return;
                            }
                            // On success this instance does not build the page itself. It
                            // relaunches the activity with the game serialized under "message",
                            // the key initGameHead reads, and finishes. Any other reply (also an
                            // empty game: the store has no game of that package) shows the error
                            // state, and tapping it retries.
                            if (msg.obj instanceof GameInfo && ((GameInfo) msg.obj).hasSoftData()) {
                                GameInfo game = (GameInfo) msg.obj;
                                Bundle extras = new Bundle();
                                extras.putByteArray("message", game.toByteArray());
                                putTabFlags(game, extras);
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtras(extras);
                                startActivity(intent);
                                finish();
                            } else {
                                viewStateWidget.showError();
                            }
                        }
                    };
                    // Loading shows before the first request. The tap listener below repeats both
                    // steps, so a retry shows loading again.
                    handler.sendEmptyMessage(1000);
                    viewStateWidget.setOnViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handler.sendEmptyMessage(1000);
                            SoftDataRequest.requestSoftDataByPackage(DownloadDetailActivity.this, packageName, handler);
                        }
                    });
                    SoftDataRequest.requestSoftDataByPackage(this, packageName, handler);
                } else {
                    finish();
                }
            } else {
                hideViewState(); // the game is here: the page shows
                // Order matters. initData sets context and listAdapter; initBottomViews finds the
                // bottom buttons that initGameHead configures; initTitleIndicator finds the pinned
                // tab views that initTabHead and selectTab change. initGameHead parses gameSoft,
                // which every later step reads.
                initData();
                initBottomViews();
                commentList = new ArrayList<>();
                initTitleIndicator();
                initGameHead();
                // initGameHead swallows its own failures. This call throws when gameSoft is null,
                // so the page finishes before any tab is built on a missing game.
                try {
                    gameSoft.hasSoftData();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                pageGame = gameSoft;
                // The four tabs are built, and each paged tab starts its first load, before
                // initTabHead picks the visible tab. The first selectTab therefore already sees
                // the adapter and the lists.
                initGameTab();
                initCommentTab();
                initGiftTab();
                initScriptTab();
                initTabHead();
                // Runs after initTabHead because selectTab(1) may hide the download buttons, and
                // performAutoDownload checks that they are visible.
                if (autoDownloadApp) {
                    performAutoDownload();
                }
                if (gameHeadView != null) {
                    detailListView.addHeaderView(gameHeadView);
                }
                if (tabHeadView != null) {
                    detailListView.addHeaderView(tabHeadView);
                }
                detailListView.setAdapter(listAdapter);
                detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The pinned tab strip appears once the first visible row index reaches 2,
                        // after the list has scrolled past its leading rows, and hides again when
                        // they come back into view.
                        titleIndicatorLayout.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Starts a download only when both buttons are visible, meaning initGameHead and selectTab
     * found something to download or open. The click goes through the top button's own handler.
     */
    final void performAutoDownload() {
        if (topDownloadButton != null && bottomDownloadButton != null && topDownloadButton.getVisibility() == View.VISIBLE
                && bottomDownloadButton.getVisibility() == View.VISIBLE) {
            topDownloadButton.performClick();
        }
    }

    /** Puts the flag of the tab that the caller asked for via "TAB_ID" into the bundle. */
    private void putTabFlags(GameInfo game, Bundle bundle) {
        if (getIntent().hasExtra("TAB_ID")) {
            // Each id sets at most one "isFrom..." flag, which initTabHead reads on the relaunched
            // copy. Ids that need content fall back to the details flag when the game has none.
            switch (getIntent().getIntExtra("TAB_ID", 1)) {
                case 1:
                    bundle.putBoolean("isFromGameDetail", true);
                    break;
                case 2:
                    Logger.d("DownloadDetailActivity", "\u8df3\u5230\u8f85\u52a9");
                    // The assist flag is set only when the game has assist data; otherwise the
                    // details tab is requested.
                    if (game.hasAssist() && game.getAssist() != null) {
                        bundle.putBoolean("isFromMoreAssist", true);
                        break;
                    }
                    bundle.putBoolean("isFromGameDetail", true);
                    break;
                case 3:
                    Logger.d("DownloadDetailActivity", "\u8df3\u5230\u8bc4\u8bba");
                    Logger.d("DownloadDetailActivity", game.hasCommentCount() + ", " + game.getCommentCount());
                    bundle.putBoolean("isFromGameComment", true);
                    break;
                case 4:
                    Logger.d("DownloadDetailActivity", "\u8df3\u5230\u793c\u5305");
                    Logger.d("DownloadDetailActivity", game.hasGiftCount() + ", " + game.getGiftCount());
                    // A gift count of 0 falls back to details. With a nonzero count, initTabHead
                    // shows the gift tab even if it would hide it.
                    if (game.hasGiftCount() && game.getGiftCount() != 0) {
                        bundle.putBoolean("isFromGameGift", true);
                        break;
                    }
                    Logger.d("DownloadDetailActivity", "\u793c\u5305\u7684\u6570\u91cf\u4e3a\u7a7a");
                    bundle.putBoolean("isFromGameDetail", true);
                    break;
                case 5:
                    Logger.d("DownloadDetailActivity", "\u8df3\u5230\u811a\u672c");
                    Logger.d("DownloadDetailActivity", game.hasScriptCount() + ", " + game.getScriptCount());
                    if (game.hasScriptCount() && game.getScriptCount() != 0) {
                        bundle.putBoolean("isFromGameScript", true);
                        break;
                    }
                    Logger.d("DownloadDetailActivity", "\u811a\u672c\u7684\u6570\u91cf\u4e3a\u7a7a");
                    bundle.putBoolean("isFromGameDetail", true);
                    break;
                // Unknown ids add no flag, so initTabHead falls back to its default choice of tab.
                default:
                    break;
            }
        }
    }

    /**
     * Sets hideRecommend from the "SHOW_REC_APP" extra, where false hides the recommended games.
     * Without the extra the field keeps its value. initGameTab reads the field, so this must run
     * before it to have any effect.
     */
    final void checkShowRecommend() {
        if (getIntent().hasExtra("SHOW_REC_APP")) {
            if (getIntent().getBooleanExtra("SHOW_REC_APP", true)) {
                hideRecommend = false;
            } else {
                hideRecommend = true;
            }
        }
    }

    /**
     * Looks a game up by package for the checkPackageName path. On success it relaunches with the
     * game serialized and finishes; on any other reply, including a game without soft data, it
     * shows the error widget with a retry for the same package.
     */
    final void loadGameByPackage(final String packageName) {
        Logger.d("DownloadDetailActivity", "getVersion begin");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1000) {
                    showLoading();
                    return;
                }
                if (msg.obj instanceof GameInfo && ((GameInfo) msg.obj).hasSoftData()) {
                    GameInfo game = (GameInfo) msg.obj;
                    Bundle extras = new Bundle();
                    extras.putByteArray("message", game.toByteArray());
                    putTabFlags(game, extras);
                    // opened from outside, the page shown in its place still goes back to the start screen
                    extras.putBoolean("openedFromCheck", openedFromCheck);
                    Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                } else {
                    showCheckError(packageName);
                }
            }
        };
        handler.sendEmptyMessage(1000);
        SoftDataRequest.requestSoftDataByPackage(this, packageName, handler);
    }

    final void showLoading() {
        viewStateWidget.showLoading();
    }

    final void hideViewState() {
        viewStateWidget.hideLoading();
    }

    /** Loads the page again for the game of this package (DownloadDetailCallback's confirm). */
    final void loadVersion(String packageName) {
        loadGameByPackage(packageName);
    }

    /**
     * Shows the error widget and makes a tap on it retry the lookup for this package name.
     */
    final void showCheckError(String packageName) {
        viewStateWidget.showError();
        viewStateWidget.setOnViewClickListener(new CheckPackageRetryListener(this, packageName));
    }

    @Override
    public void onBackPressed() {
        if (openedFromCheck) {
            backToSplash();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the flag first, so a second back press on this finishing page goes through the normal
     * path.
     */
    final void backToSplash() {
        openedFromCheck = false;
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == UpdateRootWindowActivity.resultCode) {}
        if (resultCode == -1) {
            switch (requestCode) {
                // 341 is the request code used when onItemClick opens a gift. The returned gift
                // replaces the first list entry with the same id. If no id matches, the list is
                // unchanged but still redrawn.
                case 341:
                    try {
                        GameGiftInfo gift = GameGiftInfo.parseFrom(intent.getByteArrayExtra("GameGifInfo"));
                        for (int index = 0; index < giftList.size(); index++) {
                            if (((GameGiftInfo) giftList.get(index)).getId() == gift.getId()) {
                                giftList.set(index, gift);
                                break;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        break;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        break;
                    }
                // Reloads both gifts and comments from offset 0.
                case 342:
                    giftLoadState = 103;
                    loadGifts();
                    commentLoadState = 103;
                    loadComments();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageGame != null) {
            gameSoft = pageGame;
            downloadTag = DownloadTask.getDownloadTag(gameSoft.getSoftData());
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            // Logged out, input type 0 (TYPE_NULL) keeps the keyboard from opening, and the touch
            // listener from initCommentTab sends the user to LoginActivity. Logged in, type 1 is
            // plain text and the box takes focus again.
            if (!LoginDataUtility.isLoginValid() && commentEdit != null) {
                commentEdit.setInputType(0);
            } else {
                commentEdit.setInputType(1);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
            }
            PageStatistics.onPageResume();
        }
    }

    /**
     * Finds the bottom bars and the bottom download button in the activity layout. It must run
     * before initGameHead, which configures that button and may hide bottomGameBar.
     */
    final void initBottomViews() {
        noTabView = findViewById(com.xxnews.R.id.no_tab);
        bottomCommentBar = findViewById(com.xxnews.R.id.bottom_comment);
        bottomGameBar = findViewById(com.xxnews.R.id.bottom_game);
        bottomDownloadButton = (DownloadButtonForCrackGame) findViewById(com.xxnews.R.id.download_game_controller);
        bottomDownloadButton.setSimpleMode(false);
    }

    /**
     * Builds the details tab view from the static gameSoft. It runs after initGameHead has parsed
     * the game, and it uses context from initData to inflate.
     */
    final void initGameTab() {
        gameTabView = View.inflate(context, com.xxnews.R.layout.view_detail_tab_game, null);
        recommendLayout = (LinearLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_layout);
        recommendStrategyLayout = (LinearLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_strategy_layout);
        crackGameIntroduceLayout = (LinearLayout) gameTabView.findViewById(com.xxnews.R.id.crackgame_introduce_layout);
        crackGameStateLayout = (LinearLayout) gameTabView.findViewById(com.xxnews.R.id.crackgame_state_layout);
        recommendGameLayout = (LinearLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_layout);
        crackGameIntroduceText = (TextView) gameTabView.findViewById(com.xxnews.R.id.crackgame_introduce_text);
        strategyItemLayout1 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_strategy_item_layout_1);
        strategyItemLayout2 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_strategy_item_layout_2);
        strategyText1 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_strategy_1);
        strategyText2 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_strategy_2);
        recommendGameLayout1 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_1);
        recommendGameLayout2 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_2);
        recommendGameLayout3 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_3);
        recommendGameLayout4 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_4);
        recommendGameLayout5 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_5);
        recommendGameLayout6 = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.recommend_game_6);
        recommendGameIcon1 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_1);
        recommendGameIcon2 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_2);
        recommendGameIcon3 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_3);
        recommendGameIcon4 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_4);
        recommendGameIcon5 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_5);
        recommendGameIcon6 = (ImageView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_icon_6);
        recommendGameText1 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_1);
        recommendGameText2 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_2);
        recommendGameText3 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_3);
        recommendGameText4 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_4);
        recommendGameText5 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_5);
        recommendGameText6 = (TextView) gameTabView.findViewById(com.xxnews.R.id.recommend_game_text_6);
        // Game data with no crack introduction hides its block; otherwise the text goes through
        // StringUtils.formatContent first.
        if (DownloadDetailActivity.gameSoft.getSoftData().getCrackIntroduce().length() == 0) {
            crackGameIntroduceLayout.setVisibility(View.GONE);
        } else {
            crackGameIntroduceText.setText(StringUtils.formatContent(DownloadDetailActivity.gameSoft.getSoftData().getCrackIntroduce()));
        }
        recommendBlock:
        {
            // The section shows when the game has recommendations and hideRecommend is false. Slot
            // n shows list item n-1, with its name, its icon (the default logo if loading fails),
            // and a tap that opens the same page by package name.
            if (DownloadDetailActivity.gameSoft.getRecommendGameList().size() != 0 && !hideRecommend) {
                int size = DownloadDetailActivity.gameSoft.getRecommendGameList().size();
                ImageLoader2 loader = ImageLoader2.getInstance();
                // Captured so the tap handlers resolve the package from this page's game, even
                // after the static gameSoft has been replaced by another page.
                final GameInfo game = DownloadDetailActivity.gameSoft;
                // Cases fall through so that every recommended game up to the list size is shown.
                switch (size) {
                    // A single game skips straight to slot 1 below the switch.
                    case 1:
                        break;
                    case 6:
                        recommendGameLayout6.setVisibility(View.VISIBLE);
                        recommendGameText6.setText(((RecommendGame) game.getRecommendGameList().get(5)).getName());
                        loader.displayImage(((RecommendGame) game.getRecommendGameList().get(5)).getIconUrl(), recommendGameIcon6,
                                new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(ImageView imageView) {
                                        imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                                    }
                                });
                        recommendGameLayout6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                        ((RecommendGame) game.getRecommendGameList().get(5)).getPackageName());
                                startActivity(intent);
                            }
                        });
                    case 5:
                        recommendGameLayout5.setVisibility(View.VISIBLE);
                        recommendGameText5.setText(((RecommendGame) game.getRecommendGameList().get(4)).getName());
                        loader.displayImage(((RecommendGame) game.getRecommendGameList().get(4)).getIconUrl(), recommendGameIcon5,
                                new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(ImageView imageView) {
                                        imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                                    }
                                });
                        recommendGameLayout5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                        ((RecommendGame) game.getRecommendGameList().get(4)).getPackageName());
                                startActivity(intent);
                            }
                        });
                    case 4:
                        recommendGameLayout4.setVisibility(View.VISIBLE);
                        recommendGameText4.setText(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(3)).getName());
                        loader.displayImage(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(3)).getIconUrl(),
                                recommendGameIcon4, new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(ImageView imageView) {
                                        imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                                    }
                                });
                        recommendGameLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                        ((RecommendGame) game.getRecommendGameList().get(3)).getPackageName());
                                startActivity(intent);
                            }
                        });
                    case 3:
                        recommendGameLayout3.setVisibility(View.VISIBLE);
                        recommendGameText3.setText(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(2)).getName());
                        loader.displayImage(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(2)).getIconUrl(),
                                recommendGameIcon3, new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(ImageView imageView) {
                                        imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                                    }
                                });
                        recommendGameLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                        ((RecommendGame) game.getRecommendGameList().get(2)).getPackageName());
                                startActivity(intent);
                            }
                        });
                    case 2:
                        recommendGameLayout2.setVisibility(View.VISIBLE);
                        recommendGameText2.setText(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(1)).getName());
                        loader.displayImage(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(1)).getIconUrl(),
                                recommendGameIcon2, new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(ImageView imageView) {
                                        imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                                    }
                                });
                        recommendGameLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                                intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                        ((RecommendGame) game.getRecommendGameList().get(1)).getPackageName());
                                startActivity(intent);
                            }
                        });
                        break;
                    // More than six games matches no case, so the labelled block is left and no
                    // slot is filled.
                    default:
                        break recommendBlock;
                }
                // Slot 1 is filled for every size from 1 to 6, after the cases for the higher
                // slots.
                recommendGameLayout1.setVisibility(View.VISIBLE);
                recommendGameText1.setText(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(0)).getName());
                loader.displayImage(((RecommendGame) DownloadDetailActivity.gameSoft.getRecommendGameList().get(0)).getIconUrl(),
                        recommendGameIcon1, new ImageLoadListener() {
                            @Override
                            public void onLoadFailed(ImageView imageView) {
                                imageView.setImageResource(com.xxnews.R.drawable.icon_logo_default);
                            }
                        });
                recommendGameLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DownloadDetailActivity.this, DownloadDetailActivity.class);
                        intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
                                ((RecommendGame) game.getRecommendGameList().get(0)).getPackageName());
                        startActivity(intent);
                    }
                });
            } else {
                recommendGameLayout.setVisibility(View.GONE);
            }
        }
        // Zero strategies hides the strategy block. One shows only the first row. Two or more show
        // the first two rows; any further strategies are not displayed. Each row opens its URL
        // with ACTION_VIEW.
        if (DownloadDetailActivity.gameSoft.getStrategyList().size() == 0) {
            recommendStrategyLayout.setVisibility(View.GONE);
        } else if (DownloadDetailActivity.gameSoft.getStrategyList().size() == 1) {
            strategyItemLayout2.setVisibility(View.GONE);
            strategyText1.setText(((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(0)).getTitle());
            final String strategyUrl = ((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(0)).getUrl();
            strategyItemLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strategyUrl)));
                }
            });
        } else {
            strategyText1.setText(((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(0)).getTitle());
            strategyText2.setText(((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(1)).getTitle());
            final String firstUrl = ((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(0)).getUrl();
            strategyItemLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(firstUrl)));
                }
            });
            final String secondUrl = ((StrategyItem) DownloadDetailActivity.gameSoft.getStrategyList().get(1)).getUrl();
            strategyItemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(secondUrl)));
                }
            });
        }
        if (DownloadDetailActivity.gameSoft.getStrategyList().size() == 0
                && DownloadDetailActivity.gameSoft.getRecommendGameList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        }
        // This also hides the whole recommend section when the strategy list is empty, so the
        // recommended games show only when at least one strategy exists.
        if (DownloadDetailActivity.gameSoft.getStrategyList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        }
        gameTypeText = (TextView) gameTabView.findViewById(com.xxnews.R.id.game_type);
        gameTypeText.setText(DownloadDetailActivity.gameSoft.getSoftData().getGameType());
        // A game type of "0" is replaced by a fixed placeholder text.
        if (gameTypeText.getText().toString().equals("0")) {
            gameTypeText.setText("\u6682\u65e0");
        }
        downloadCountView = (DownloadCountTextView) gameTabView.findViewById(com.xxnews.R.id.download_num);
        introduceText = (TextView) gameTabView.findViewById(com.xxnews.R.id.introduce_text);
        introduceMoreText = (TextView) gameTabView.findViewById(com.xxnews.R.id.introduce_more);
        updateStateMoreText = (TextView) gameTabView.findViewById(com.xxnews.R.id.updatestate_more);
        updateTimeText = (TextView) gameTabView.findViewById(com.xxnews.R.id.update_time);
        gameLanguageText = (TextView) gameTabView.findViewById(com.xxnews.R.id.game_language);
        updateStateText = (TextView) gameTabView.findViewById(com.xxnews.R.id.updatestate_text);
        introduceElasticLayout = (RelativeLayout) gameTabView.findViewById(com.xxnews.R.id.game_introduce_elastic_layout);
        introduceElasticArrow = (ImageView) gameTabView.findViewById(com.xxnews.R.id.game_introduce_elastic_arrow);
        // Tapping the text or its "more" label toggles between 3 lines and unlimited lines, and
        // the arrow's selected state follows the flag.
        introduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isIntroduceExpanded = !isIntroduceExpanded;
                introduceText.setMaxLines(isIntroduceExpanded ? Integer.MAX_VALUE : 3);
                introduceElasticArrow.setSelected(isIntroduceExpanded);
            }
        });
        introduceMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isIntroduceExpanded = !isIntroduceExpanded;
                introduceText.setMaxLines(isIntroduceExpanded ? Integer.MAX_VALUE : 3);
                introduceElasticArrow.setSelected(isIntroduceExpanded);
            }
        });
        // The update notes toggle the same way, without an arrow.
        updateStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdateStateExpanded = !isUpdateStateExpanded;
                updateStateText.setMaxLines(isUpdateStateExpanded ? Integer.MAX_VALUE : 3);
            }
        });
        updateStateMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdateStateExpanded = !isUpdateStateExpanded;
                updateStateText.setMaxLines(isUpdateStateExpanded ? Integer.MAX_VALUE : 3);
            }
        });
        // A language of 0 shows one fixed label, and every other value shows the other one.
        gameLanguageText.setText(DownloadDetailActivity.gameSoft.getSoftData().getBaseInfo().getLanguage() == 0 ? "\u4e2d\u6587" : "\u82f1\u6587");
        // The update time is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so large values do not overflow. The date is formatted in the device's
        // default time zone.
        updateTimeText.setText(new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(DownloadDetailActivity.gameSoft.getSoftData().getBaseInfo().getUpdateTime() * 1000L)));
        downloadCountView.setData(DownloadDetailActivity.gameSoft);
        updateStateText.setText(StringUtils.formatContent(DownloadDetailActivity.gameSoft.getSoftData().getUpdateState()));
        introduceText.setText(StringUtils.formatContent(DownloadDetailActivity.gameSoft.getSoftData().getIntroduce()));
        // The line count is known only after layout, so the "more" labels are shown here and only
        // when the text needs more than 3 lines. These listeners stay attached and run after every
        // later layout.
        introduceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                introduceMoreText.setVisibility(introduceText.getLineCount() > 3 ? View.VISIBLE : View.GONE);
            }
        });
        updateStateText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateStateMoreText.setVisibility(updateStateText.getLineCount() > 3 ? View.VISIBLE : View.GONE);
            }
        });
        initGamePics();
        initMultiAppView();
    }

    /**
     * Shows the multi-app notice only when GameInfoUtils.isFlagSet(gameSoft) is true, and hides it
     * otherwise.
     */
    private void initMultiAppView() {
        multiAppRootView = gameTabView.findViewById(com.xxnews.R.id.xx_view_detail_tab_game_multi_app_root);
        multiAppTopText = (TextView) gameTabView.findViewById(com.xxnews.R.id.xx_view_detail_tab_game_multi_app_tv_top);
        multiAppBottomText = (TextView) gameTabView.findViewById(com.xxnews.R.id.xx_view_detail_tab_game_multi_app_tv_bottom);
        if (!GameInfoUtils.isFlagSet(gameSoft)) {
            multiAppRootView.setVisibility(View.GONE);
        } else {
            String tip = getResources().getString(com.xxnews.R.string.xx_multi_app_game_detail_tip);
            // The two phrases must occur in the resource text, because the span bounds come from
            // indexOf and the length of each phrase. Each phrase is colored Blue2.
            int featureStart = tip.indexOf("\u53d1\u73b0\u9875-\u591a\u5f00\u529f\u80fd");
            int featureEnd = "\u53d1\u73b0\u9875-\u591a\u5f00\u529f\u80fd".length() + featureStart;
            int rootStart = tip.indexOf("\u514dRoot");
            int rootEnd = "\u514dRoot".length() + rootStart;
            SpannableString tipSpan = new SpannableString(tip);
            tipSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.xxnews.R.color.Blue2)), featureStart, featureEnd, 33);
            tipSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.xxnews.R.color.Blue2)), rootStart, rootEnd,
                    33);
            multiAppTopText.setText(tipSpan);
            String secondTip = getResources().getString(com.xxnews.R.string.xx_multi_app_game_detail_tip_second);
            int tryStart = secondTip.indexOf("\u70b9\u6b64\u5c1d\u8bd5\u591a\u5f00");
            int tryEnd = "\u70b9\u6b64\u5c1d\u8bd5\u591a\u5f00".length() + tryStart;
            // LinkMovementMethod lets the text view take taps on its text. The tap itself is
            // handled by a MultiLaunchClickableSpan set as the click listener.
            multiAppBottomText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString secondTipSpan = new SpannableString(secondTip);
            secondTipSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.xxnews.R.color.Blue2)), tryStart, tryEnd,
                    33);
            multiAppBottomText.setText(secondTipSpan);
            multiAppBottomText.setOnClickListener(new MultiLaunchClickableSpan(this));
        }
    }

    /**
     * Puts the screenshots in one horizontal GridView row, one column per picture. A game with no
     * pictures hides the block.
     */
    private void initGamePics() {
        gamePicsLayout = gameTabView.findViewById(com.xxnews.R.id.layout_game_pics);
        gamePicsGrid = (GridView) gameTabView.findViewById(com.xxnews.R.id.gv_game_pics);
        if (gameSoft.getSoftData().getPicCount() == 0) {
            gamePicsLayout.setVisibility(View.GONE);
        } else {
            gamePicsLayout.setVisibility(View.VISIBLE);
            // The array is sized from getPicCount and filled from getPicList in order, so the two
            // must agree on the number of pictures.
            final String[] picUrls = new String[gameSoft.getSoftData().getPicCount()];
            Iterator iterator = gameSoft.getSoftData().getPicList().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                picUrls[index] = ((PictureInfo) iterator.next()).getUrl();
                index++;
            }
            gamePicsAdapter = new GamePicsAdapter(context, picUrls);
            gamePicsGrid.setAdapter(gamePicsAdapter);
            // Width is 230 dp per picture minus one 10 dp gap, which is 220 dp per picture with a
            // 10 dp gap between neighbours. For example, 3 pictures give 680 dp. Stretch mode 0
            // stops the columns from widening.
            int gridWidth = ScreenUtils.dpToPx(context, picUrls.length * 230 - 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, -2);
            gamePicsGrid.setLayoutParams(params);
            gamePicsGrid.setStretchMode(0);
            gamePicsGrid.setNumColumns(picUrls.length);
            gamePicsGrid.setHorizontalSpacing(ScreenUtils.dpToPx(context, 10.0F));
            gamePicsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped screenshot opens its URL with ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(picUrls[position])));
                }
            });
        }
    }

    /**
     * Builds the comments tab and starts its first load. The input box, send button and send
     * spinner come from the activity's bottom comment bar, not from the inflated tab view.
     */
    final void initCommentTab() {
        String noCommentTip = (String) getResources().getText(com.xxnews.R.string.string_no_comment_tip);
        imageLoader = ImageLoader2.getInstance();
        commentFragmentView = View.inflate(this, com.xxnews.R.layout.view_detail_comment_fragment, null);
        commentNoNetView = commentFragmentView.findViewById(com.xxnews.R.id.view_no_net);
        commentNoDataView = commentFragmentView.findViewById(com.xxnews.R.id.view_no_data);
        commentNoNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentLoadState = 103;
                loadComments();
            }
        });
        commentLoadingBar = (ProgressBar) commentFragmentView.findViewById(com.xxnews.R.id.pb_loading);
        commentEdit = (EditText) findViewById(com.xxnews.R.id.et_comment);
        // The watcher limits the box to 500 bytes of input.
        commentEdit.addTextChangedListener(new EditTextByteLengthWatcher(commentEdit, 500));
        sendCommentLoading = (ProgressBar) findViewById(com.xxnews.R.id.pb_loading);
        findViewById(com.xxnews.R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text sends nothing. Otherwise the spinner shows, and
                // commentSendHandler reloads the list when the server replies.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                sendCommentLoading.setVisibility(View.VISIBLE);
                CommentRequest.sendComment(context, gameSoft.getPackageName(), content, commentSendHandler);
            }
        });
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A logged-out user cannot type. The touch is consumed, and LoginActivity opens on
                // finger up only, so a single tap opens it once.
                if (!LoginDataUtility.isLoginValid()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startActivity(new Intent(DownloadDetailActivity.this, LoginActivity.class));
                    }
                    return true;
                }
                return false;
            }
        });
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEdit.requestFocus();
            }
        });
        commentTabView = commentFragmentView;
        // 103 makes the first reply replace the list and show the tab spinner.
        commentLoadState = 103;
        loadComments();
    }

    /**
     * Posts the request to commentLoadHandler, so it runs on that handler's thread after the
     * current call returns. The reply returns to the same handler.
     */
    final void loadComments() {
        commentLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a fresh load shows the tab spinner; a page load relies on the list footer.
                if (commentLoadState == 103) {
                    commentLoadingBar.setVisibility(View.VISIBLE);
                }
                // The offset is taken from the list when the request runs. For example, state 102
                // with 30 comments asks for 15 from offset 30, while state 103 asks from 0.
                int offset = commentLoadState == 102 ? commentList.size() : 0;
                CommentRequest.getComments(context, gameSoft.getPackageName(), offset, 15, commentLoadHandler);
            }
        }, 0L);
    }

    /**
     * Empty because pull-to-refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {}

    /**
     * Called by the list on a pull past its end. The request is dropped only while all three tabs
     * are loading; if any one is idle, the count check below runs for the current tab.
     */
    @Override
    public void onLoadMore() {
        if (commentLoadState != 100 && giftLoadState != 100 && scriptLoadState != 100) {
            stopLoadMore();
        } else {
            int count = 0;
            if (currentTab == 2) {
                count = commentList.size();
            } else if (currentTab == 3) {
                count = giftList.size();
            } else if (currentTab == 4) {
                count = scriptList.size();
            }
            // A count that is a multiple of 15 means the last page was full, so there may be more.
            // For example, 45 loads the next page and 44 stops the footer.
            if (count % 15 == 0) {
                if (currentTab == 2) {
                    commentLoadState = 102;
                    // Comments wait 500 ms before loading; gifts and scripts start at once.
                    commentLoadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadComments();
                        }
                    }, 500L);
                } else if (currentTab == 3) {
                    giftLoadState = 102;
                    loadGifts();
                } else if (currentTab == 4) {
                    scriptLoadState = 102;
                    loadScripts();
                }
            } else {
                stopLoadMore();
            }
        }
    }

    /**
     * Stops the footer and sets only the comment state back to idle.
     */
    public void stopLoadMore() {
        detailListView.stopLoadMore();
        commentLoadState = 100;
    }

    /**
     * Builds the gifts tab, starts its first load and registers giftReceiver. Pages that never
     * reach this method have no receiver, which is why onDestroy wraps the unregister call.
     */
    final void initGiftTab() {
        giftTabView = View.inflate(this, com.xxnews.R.layout.fragment_game_gift, null);
        giftNoNetView = giftTabView.findViewById(com.xxnews.R.id.no_connection);
        giftNoNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftLoadState = 103;
                loadGifts();
            }
        });
        giftNoDataView = giftTabView.findViewById(com.xxnews.R.id.no_data);
        giftLoadingView = giftTabView.findViewById(com.xxnews.R.id.pb_loading);
        giftLoadState = 103;
        loadGifts();
        IntentFilter filter = new IntentFilter(BroadcastActions.giftChangeAction);
        registerReceiver(giftReceiver, filter);
    }

    /**
     * Shows the spinner and hides both empty views, then requests after a 10 ms delay. The offset
     * is read when the runnable runs, so a later state change before then takes effect.
     */
    final void loadGifts() {
        if (giftLoadState != 100) {
            giftLoadingView.setVisibility(View.VISIBLE);
            giftNoDataView.setVisibility(View.GONE);
            giftNoNetView.setVisibility(View.GONE);
            giftLoadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = giftLoadState == 102 ? giftList.size() : 0;
                    GiftRequest.getGifts(context, gameSoft.getPackageName(), offset, 15, giftLoadHandler);
                }
            }, 10L);
        }
    }

    /**
     * Builds the scripts tab, replaces its empty-view text with the plugin or script message, and
     * starts its first load.
     */
    final void initScriptTab() {
        scriptTabView = View.inflate(this, com.xxnews.R.layout.fragment_game_script, null);
        ((TextView) scriptTabView.findViewById(com.xxnews.R.id.tv_no_data)).setText(com.xxnews.R.string.no_plugin_script_data);
        scriptNoNetView = scriptTabView.findViewById(com.xxnews.R.id.no_connection);
        scriptNoNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scriptLoadState = 103;
                loadScripts();
            }
        });
        scriptNoDataView = scriptTabView.findViewById(com.xxnews.R.id.view_no_data);
        scriptLoadingView = scriptTabView.findViewById(com.xxnews.R.id.pb_loading);
        scriptLoadState = 103;
        loadScripts();
    }

    /**
     * Requests immediately, unlike the other two tabs. The callback only posts the result to
     * scriptLoadHandler, so list and view changes happen on the handler's thread.
     */
    final void loadScripts() {
        int defaultOffset = 0;
        if (scriptLoadState != 100) {
            scriptLoadingView.setVisibility(View.VISIBLE);
            scriptNoDataView.setVisibility(View.GONE);
            scriptNoNetView.setVisibility(View.GONE);
            int offset = scriptLoadState == 102 ? scriptList.size() : defaultOffset;
            String name = gameSoft.getSoftData().getBaseInfo().getName();
            // An empty game name falls back to the header name with spaces trimmed. This also
            // drops the leading padding that initGameHead adds for the multi-app tag.
            ScriptRequest.requestScripts(offset, 15,
                    TextUtils.isEmpty(name) && gameName != null ? StringUtils.trimSpaces(gameName.getText().toString()) : name,
                    gameSoft.getPackageName(), new ScriptRequest.OnResultListener() {
                        @Override
                        public void onResult(Object result) {
                            Message msg = scriptLoadHandler.obtainMessage();
                            msg.obj = result;
                            scriptLoadHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Finds the pinned tab strip in the activity layout and makes each tab call selectTab with its
     * number. Both the single-tab label and the details tab select tab 1.
     */
    final void initTitleIndicator() {
        gameDetailHeadLayout = (RelativeLayout) findViewById(com.xxnews.R.id.game_detail_layout);
        gameDetailHeadText = (TextView) findViewById(com.xxnews.R.id.game_detail);
        gameDetailHeadIcon = (ImageView) findViewById(com.xxnews.R.id.game_detail_tab);
        gameDetailHeadTip = (ImageView) findViewById(com.xxnews.R.id.game_detail_tab_tip);
        commentDetailLayout = (RelativeLayout) findViewById(com.xxnews.R.id.comment_detail_layout);
        commentDetailText = (TextView) findViewById(com.xxnews.R.id.comment_detail);
        commentDetailIcon = (ImageView) findViewById(com.xxnews.R.id.comment_detail_tab);
        giftDetailLayout = (RelativeLayout) findViewById(com.xxnews.R.id.gift_detail_layout);
        giftDetailText = (TextView) findViewById(com.xxnews.R.id.gift_detail);
        giftDetailIcon = (ImageView) findViewById(com.xxnews.R.id.gift_detail_tab);
        xxDetailLayout = (RelativeLayout) findViewById(com.xxnews.R.id.xx_detail_layout);
        xxDetailText = (TextView) findViewById(com.xxnews.R.id.xx_detail);
        xxDetailTabIcon = (ImageView) findViewById(com.xxnews.R.id.xx_detail_tab);
        xxDetailTabTip = (ImageView) findViewById(com.xxnews.R.id.xx_detail_tab_tip);
        singleTitleIndicator = (LinearLayout) findViewById(com.xxnews.R.id.title_indictor2_single);
        singleDetailTab = (TextView) findViewById(com.xxnews.R.id.one_detail_2);
        singleDetailTabTip = (ImageView) findViewById(com.xxnews.R.id.one_detail_tab_tip_2);
        singleDetailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        gameDetailHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        commentDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
        giftDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(3);
            }
        });
        xxDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(4);
            }
        });
    }

    /**
     * Sets the activity-wide references used by every later init step. listAdapter is built here,
     * before any tab view exists.
     */
    final void initData() {
        currentActivity = this;
        context = this;
        isActivityAlive = true;
        intentExtras = getIntent().getExtras();
        dataManager = new GameInstallChecker(context);
        cacheManager = new DownloadTaskDao(context);
        listAdapter = new DownloadDetailAdapter(this);
    }

    /**
     * Switches the visible tab. It reports taps after the first call, hides the keyboard, then
     * redraws both strip copies and the bottom bars. Pull-to-load is turned off first and back on
     * only for a paged tab whose last page was full.
     */
    private void selectTab(int tab) {
        // The first selection comes from initialization and is not reported.
        if (hasSelectedTab) {
            // Each tab reports the same event with its own tab-name value and the game title.
            switch (tab) {
                case 1:
                    DataReporter.getInstance()
                            .reportEventWithParams("XXDREID_AppDetail_Click_TAB", "TabName", "\u8be6\u60c5", "GameName", GameInfoUtils.getGameTitle(gameSoft));
                    break;
                case 2:
                    DataReporter.getInstance()
                            .reportEventWithParams("XXDREID_AppDetail_Click_TAB", "TabName", "\u8bc4\u8bba", "GameName", GameInfoUtils.getGameTitle(gameSoft));
                    break;
                case 3:
                    DataReporter.getInstance()
                            .reportEventWithParams("XXDREID_AppDetail_Click_TAB", "TabName", "\u793c\u5305", "GameName", GameInfoUtils.getGameTitle(gameSoft));
                    break;
                case 4:
                    DataReporter.getInstance()
                            .reportEventWithParams("XXDREID_AppDetail_Click_TAB", "TabName", "\u811a\u672c", "GameName", GameInfoUtils.getGameTitle(gameSoft));
                    break;
                default:
                    break;
            }
        }
        hasSelectedTab = true;
        ActivityStack.hideSoftInput(this);
        detailListView.setPullLoadEnable(false);
        // Selecting the shown tab again changes nothing after the keyboard and pull-to-load steps
        // above.
        if (tab != this.currentTab) {
            this.currentTab = tab;
            resetTabs();
            switch (tab) {
                case 1:
                    gameDetailTabText.setSelected(true);
                    gameDetailHeadText.setSelected(true);
                    gameDetailTabIcon.setVisibility(View.VISIBLE);
                    gameDetailHeadIcon.setVisibility(View.VISIBLE);
                    // The bottom game bar appears only when showBottomGameBar was left true by
                    // initTabHead.
                    if (showBottomGameBar) {
                        bottomGameBar.setVisibility(View.VISIBLE);
                    }
                    detailListView.setPullLoadEnable(false);
                    // A game that is not installed and has no file URL has nothing to download or
                    // open, so both buttons and the bottom bar are hidden.
                    if (!PackageUtils.isInstalled(context, gameSoft.getPackageName())
                            && gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().length() == 0) {
                        topDownloadButton.setVisibility(View.GONE);
                        bottomDownloadButton.setVisibility(View.GONE);
                        bottomGameBar.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    commentTabText.setSelected(true);
                    commentTabIcon.setVisibility(View.VISIBLE);
                    commentDetailText.setSelected(true);
                    commentDetailIcon.setVisibility(View.VISIBLE);
                    bottomCommentBar.setVisibility(View.VISIBLE);
                    // Same full-page rule as the load handlers. For example, 15 comments enable
                    // pull-to-load and 14 do not.
                    if (commentList.size() != 0 && commentList.size() % 15 == 0) {
                        detailListView.setPullLoadEnable(true);
                        break;
                    }
                    detailListView.setPullLoadEnable(false);
                    break;
                case 3:
                    giftTabText.setSelected(true);
                    giftTabIcon.setVisibility(View.VISIBLE);
                    giftDetailText.setSelected(true);
                    giftDetailIcon.setVisibility(View.VISIBLE);
                    if (giftList.size() != 0 && giftList.size() % 15 == 0) {
                        detailListView.setPullLoadEnable(true);
                        break;
                    }
                    detailListView.setPullLoadEnable(false);
                    break;
                case 4:
                    xxTabText.setSelected(true);
                    xxTabIcon.setVisibility(View.VISIBLE);
                    xxDetailText.setSelected(true);
                    xxDetailTabIcon.setVisibility(View.VISIBLE);
                    if (scriptList.size() != 0 && scriptList.size() % 15 == 0) {
                        detailListView.setPullLoadEnable(true);
                        break;
                    }
                    detailListView.setPullLoadEnable(false);
                    break;
                default:
                    break;
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection on both copies of all four tabs and hides both bottom bars. selectTab
     * then shows only what the new tab needs.
     */
    private void resetTabs() {
        gameDetailTabText.setSelected(false);
        gameDetailTabIcon.setVisibility(View.INVISIBLE);
        commentTabText.setSelected(false);
        commentTabIcon.setVisibility(View.INVISIBLE);
        giftTabText.setSelected(false);
        giftTabIcon.setVisibility(View.INVISIBLE);
        xxTabText.setSelected(false);
        xxTabIcon.setVisibility(View.INVISIBLE);
        gameDetailHeadText.setSelected(false);
        gameDetailHeadIcon.setVisibility(View.INVISIBLE);
        commentDetailText.setSelected(false);
        commentDetailIcon.setVisibility(View.INVISIBLE);
        giftDetailText.setSelected(false);
        giftDetailIcon.setVisibility(View.INVISIBLE);
        xxDetailText.setSelected(false);
        xxDetailTabIcon.setVisibility(View.INVISIBLE);
        bottomGameBar.setVisibility(View.GONE);
        bottomCommentBar.setVisibility(View.GONE);
    }

    /**
     * Builds the in-list tab strip and chooses the first tab. The calls below run in order, and
     * each selectTab overrides the one before, so the last condition that holds wins. For example,
     * a game with no file URL, two scripts and "isFromGameComment" ends on comments.
     */
    final void initTabHead() {
        try {
            HashMap map = new HashMap<>();
            new HashMap<>();
            // Without extras no tab strip is built, but initGameHead has already finished such a
            // page.
            if (intentExtras != null) {
                tabHeadView = View.inflate(context, com.xxnews.R.layout.view_downloaddetail_head2, null);
                gameDetailTabLayout = (RelativeLayout) tabHeadView.findViewById(com.xxnews.R.id.game_detail_layout);
                gameDetailTabText = (TextView) tabHeadView.findViewById(com.xxnews.R.id.game_detail);
                gameDetailTabIcon = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.game_detail_tab);
                gameDetailRedDot = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.game_detail_tab_tip);
                commentTabLayout = (RelativeLayout) tabHeadView.findViewById(com.xxnews.R.id.comment_detail_layout);
                commentTabText = (TextView) tabHeadView.findViewById(com.xxnews.R.id.comment_detail);
                commentTabIcon = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.comment_detail_tab);
                giftTabLayout = (RelativeLayout) tabHeadView.findViewById(com.xxnews.R.id.gift_detail_layout);
                giftTabText = (TextView) tabHeadView.findViewById(com.xxnews.R.id.gift_detail);
                giftTabIcon = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.gift_detail_tab);
                xxTabLayout = (RelativeLayout) tabHeadView.findViewById(com.xxnews.R.id.xx_detail_layout);
                xxTabText = (TextView) tabHeadView.findViewById(com.xxnews.R.id.xx_detail);
                xxTabIcon = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.xx_detail_tab);
                xxTabRedDot = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.xx_detail_tab_tip);
                headLayoutFirst = (LinearLayout) tabHeadView.findViewById(com.xxnews.R.id.view_downloaddetail_head2_ll1);
                headLayoutSecond = (LinearLayout) tabHeadView.findViewById(com.xxnews.R.id.view_downloaddetail_head2_ll2);
                singleDetailText = (TextView) tabHeadView.findViewById(com.xxnews.R.id.one_detail);
                singleDetailTip = (ImageView) tabHeadView.findViewById(com.xxnews.R.id.one_detail_tab_tip);
                singleDetailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(1);
                    }
                });
                if (isFromMyGame) {
                    refreshRedDot();
                }
                gameDetailTabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(1);
                    }
                });
                commentTabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(2);
                    }
                });
                giftTabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(3);
                    }
                });
                xxTabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(4);
                    }
                });
                // No scripts and no plugins hides tab 4 in both copies.
                if (gameSoft.getScriptCount() + gameSoft.getPluginCount() <= 0) {
                    xxTabLayout.setVisibility(View.GONE);
                    xxDetailLayout.setVisibility(View.GONE);
                }
                // && binds tighter than ||. Details are shown when the game has soft data and
                // either a file URL or the "INTENT_KEY_IS_FROM_OPEN_TEST" extra.
                if (gameSoft.hasSoftData() && gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().length() != 0
                        || gameSoft.hasSoftData() && getIntent().getBooleanExtra("INTENT_KEY_IS_FROM_OPEN_TEST", false)) {
                    // A URL without "http" keeps the bottom game bar hidden. For example, an
                    // open-test game with an empty URL gets the details tab without the bar.
                    if (!gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().contains("http")) {
                        showBottomGameBar = false;
                    }
                    selectTab(1);
                } else {
                    gameDetailTabLayout.setVisibility(View.GONE);
                    gameDetailHeadLayout.setVisibility(View.GONE);
                    map.put(gameDetailTabText, true);
                }
                // No gifts hides tab 3, unless "isFromGameGift" shows it again below.
                if (gameSoft.getGiftCount() == 0) {
                    giftTabLayout.setVisibility(View.GONE);
                    giftDetailLayout.setVisibility(View.GONE);
                    map.put(giftTabText, true);
                }
                // With details hidden, scripts or plugins take the first place.
                if (gameDetailTabLayout.getVisibility() == View.GONE && (gameSoft.getScriptCount() > 0 || gameSoft.getPluginCount() > 0)) {
                    selectTab(4);
                }
                // With both details and tab 4 hidden, comments are the only tab left to start on.
                if (gameDetailTabLayout.getVisibility() == View.GONE && xxTabLayout.getVisibility() == View.GONE) {
                    selectTab(2);
                }
                if (intentExtras.containsKey("isFromGameComment") && intentExtras.getBoolean("isFromGameComment")) {
                    selectTab(2);
                }
                // Explicit requests come last so they override the defaults above. The gift
                // request also makes the gift tab visible again.
                if (intentExtras.containsKey("isFromGameGift") && intentExtras.getBoolean("isFromGameGift")) {
                    giftTabLayout.setVisibility(View.VISIBLE);
                    giftDetailLayout.setVisibility(View.VISIBLE);
                    selectTab(3);
                }
                // A script request is honoured only when scripts or plugins exist.
                if (intentExtras.containsKey("isFromGameScript") && intentExtras.getBoolean("isFromGameScript")
                        && (gameSoft.getScriptCount() > 0 || gameSoft.getPluginCount() > 0)) {
                    selectTab(4);
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Shows the update dot on details, in both strip copies, when the package is in
     * RedDotCache.updateGameMap.
     */
    private void refreshRedDot() {
        Logger.d("DownloadDetailActivity", "refreshRedDot");
        if (RedDotCache.updateGameMap != null && gameSoft != null && RedDotCache.updateGameMap.containsKey(gameSoft.getPackageName())) {
            gameDetailRedDot.setVisibility(View.VISIBLE);
            gameDetailHeadTip.setVisibility(View.VISIBLE);
        } else {
            gameDetailRedDot.setVisibility(View.GONE);
            gameDetailHeadTip.setVisibility(View.GONE);
        }
        // The script dot starts hidden and is shown when any of the game's script ids is in
        // RedDotCache.updateScriptMap. The loop stops at the first match.
        xxTabRedDot.setVisibility(View.GONE);
        xxDetailTabTip.setVisibility(View.GONE);
        for (Integer scriptId : (List<Integer>) gameSoft.getScriptIdList()) {
            int id = scriptId;
            if (RedDotCache.updateScriptMap != null && RedDotCache.updateScriptMap.containsKey(id)) {
                xxTabRedDot.setVisibility(View.VISIBLE);
                xxDetailTabTip.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Parses the game from the extras into the static gameSoft and fills the header: icon, name,
     * version, size, score and both download buttons. Any failure finishes the page. onCreate then
     * stops at its own gameSoft check.
     */
    final void initGameHead() {
        try {
            int index = 0;
            if (intentExtras != null) {
                try {
                    // "XXGameScriptSoftDataV2" takes precedence; its soft data is the game.
                    // Otherwise the game is read from "message", the key the lookup paths write.
                    if (intentExtras.containsKey("XXGameScriptSoftDataV2")) {
                        gameSoft = GameScriptSoftData.parseFrom(intentExtras.getByteArray("XXGameScriptSoftDataV2")).getSoftData();
                    } else {
                        gameSoft = GameInfo.parseFrom(intentExtras.getByteArray("message"));
                    }
                    if (gameSoft == null) {
                        finish();
                    } else {
                        // Only an installed game gets the feedback button, which passes the
                        // package and the game name to FeedbackActivity.
                        if (PackageUtils.isInstalled(context, gameSoft.getPackageName())) {
                            topBar.setRightButton(com.xxnews.R.string.feedback, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DownloadDetailActivity.this, FeedbackActivity.class);
                                    intent.putExtra("isFromGameDetail", true);
                                    intent.putExtra("PkgName", gameSoft.getPackageName());
                                    intent.putExtra("AppName", gameSoft.getSoftData().getBaseInfo().getName());
                                    startActivity(intent);
                                }
                            });
                        }
                        // A package listed in RedDotCache.updateGameMap means an update is
                        // pending. That changes the version text below.
                        if (RedDotCache.updateGameMap != null && RedDotCache.updateGameMap.containsKey(gameSoft.getPackageName())) {
                            hasNewVersion = true;
                        }
                        isFromWeb = intentExtras.getBoolean("isFromWeb", false);
                        // A page from the web with an empty game name finishes without building
                        // the header.
                        if (isFromWeb && gameSoft.getSoftData().getBaseInfo().getName().equals("")) {
                            finish();
                        } else {
                            isFromMyGame = intentExtras.getBoolean("isFromMyGame", false);
                            gameHeadView = View.inflate(context, com.xxnews.R.layout.view_downloaddetail_head1, null);
                            topDownloadButton = (DownloadButtonForCrackGame) gameHeadView.findViewById(com.xxnews.R.id.downloadGame_button_lay2);
                            gameIcon = (ImageView) gameHeadView.findViewById(com.xxnews.R.id.game_icon);
                            gameName = (TextView) gameHeadView.findViewById(com.xxnews.R.id.game_name);
                            gameVersion = (TextView) gameHeadView.findViewById(com.xxnews.R.id.game_version);
                            gameSizeLayout = (LinearLayout) gameHeadView.findViewById(com.xxnews.R.id.game_size_lay);
                            gameSize = (TextView) gameHeadView.findViewById(com.xxnews.R.id.game_size);
                            gameScoreView = gameHeadView.findViewById(com.xxnews.R.id.view_game_score);
                            gameScoreText = (TextView) gameHeadView.findViewById(com.xxnews.R.id.tv_game_score);
                            topDownloadButton.setOnClickResponse(new DownloadButtonForCrackGame.OnClickResponse() {
                                @Override
                                public void onClickResponse() {
                                    listAdapter.notifyDataSetChanged();
                                }
                            });
                            bottomDownloadButton.setOnClickResponse(new DownloadButtonForCrackGame.OnClickResponse() {
                                @Override
                                public void onClickResponse() {
                                    listAdapter.notifyDataSetChanged();
                                }
                            });
                            // The score is stored in tenths and shown with at most one decimal,
                            // where a score of 0 hides the view. For example, 85 shows 8.5 and 80
                            // shows 8, since the number format drops a zero fraction. The decimal
                            // separator follows the device locale.
                            if (gameSoft.getSoftData().getScore() == 0) {
                                gameScoreView.setVisibility(View.GONE);
                            } else {
                                double score = gameSoft.getSoftData().getScore() / 10.0;
                                NumberFormat numberInstance = NumberFormat.getNumberInstance();
                                numberInstance.setMaximumFractionDigits(1);
                                gameScoreText.setText(numberInstance.format(score));
                                gameScoreView.setVisibility(View.VISIBLE);
                            }
                            // A file size of 0 shows a fixed placeholder text. Otherwise the size
                            // comes from GameInfoUtils.getApkSize, formatted by FormatUtils.
                            if (gameSoft.getSoftData().getBaseInfo().getFileInfo().getFileSize() == 0L) {
                                gameSize.setText("\u6682\u65e0");
                            } else {
                                gameSize.setText(FormatUtils.formatFileSize(GameInfoUtils.getApkSize(gameSoft)));
                            }
                            // The four branches cover every case. The buttons are visible unless
                            // the game is not installed and has no file URL; in that case both
                            // buttons and the bottom bar are hidden.
                            if (gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().length() != 0
                                    && !PackageUtils.isInstalled(context, gameSoft.getPackageName())) {
                                topDownloadButton.setVisibility(View.VISIBLE);
                                bottomDownloadButton.setVisibility(View.VISIBLE);
                            } else if (!hasNewVersion && PackageUtils.isInstalled(context, gameSoft.getPackageName())) {
                                topDownloadButton.setVisibility(View.VISIBLE);
                                bottomDownloadButton.setVisibility(View.VISIBLE);
                            } else if (hasNewVersion && PackageUtils.isInstalled(context, gameSoft.getPackageName())) {
                                if (topDownloadButton != null) {
                                    topDownloadButton.setVisibility(View.VISIBLE);
                                    bottomDownloadButton.setVisibility(View.VISIBLE);
                                }
                            } else if (!PackageUtils.isInstalled(context, gameSoft.getPackageName())
                                    && gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().length() == 0) {
                                topDownloadButton.setVisibility(View.GONE);
                                bottomDownloadButton.setVisibility(View.GONE);
                                bottomGameBar.setVisibility(View.GONE);
                            }
                            // The same tag and game go to both buttons so they show the same
                            // download state.
                            downloadTag = DownloadTask.getDownloadTag(gameSoft.getSoftData());
                            topDownloadButton.setData(gameSoft, 0);
                            topDownloadButton.setDownloadTag(downloadTag);
                            bottomDownloadButton.setData(gameSoft, 0);
                            bottomDownloadButton.setDownloadTag(downloadTag);
                            // Installed apps come from AppCacheManager. A version of 9 or more
                            // characters is cut to its first 9 plus "..", so "2.10.3-beta" becomes
                            // "2.10.3-be..".
                            AppInfo installedApp = (AppInfo) AppCacheManager.getInstance().getAppInfoMap()
                                    .get(gameSoft.getPackageName());
                            String installedVersion = "";
                            if (installedApp != null) {
                                installedVersion = installedApp.getVersion();
                                if (installedVersion.length() >= 9) {
                                    installedVersion = installedVersion.substring(0, 9) + "..";
                                }
                            }
                            String padding = "";
                            if (GameInfoUtils.isFlagSet(gameSoft)) {
                                // Leading spaces leave room for the multi-app tag drawn over the name.
                                int spaceCount = (int) (getResources()
                                        .getDimensionPixelSize(com.xxnews.R.dimen.xx_common_holder_multi_app_tag_width)
                                        / gameName.getPaint().measureText(" ")) + 2;
                                // For example, a tag 60 px wide and a space 12 px wide give 60 /
                                // 12 + 2 = 7 leading spaces.
                                for (; index < spaceCount; index++) {
                                    padding = padding + " ";
                                }
                                gameHeadView.findViewById(com.xxnews.R.id.xx_game_detail_multi_app_tag).setVisibility(View.VISIBLE);
                            } else {
                                gameHeadView.findViewById(com.xxnews.R.id.xx_game_detail_multi_app_tag).setVisibility(View.GONE);
                            }
                            String title;
                            // An installed app shows its local label, icon and version, unless the
                            // page came from the web. Otherwise the name, icon URL and version
                            // come from the server data, with the default logo when there is no
                            // icon URL.
                            if (installedApp != null && !isFromWeb) {
                                title = padding + installedApp.getLabel();
                                gameIcon.setBackgroundDrawable(installedApp.getIcon());
                                gameName.setText(title);
                                gameVersion.setText(installedVersion);
                            } else {
                                title = padding + gameSoft.getSoftData().getBaseInfo().getName();
                                if (gameSoft.getSoftData().getIcon().getUrl().length() != 0) {
                                    ImageLoader2.getInstance().displayImage(gameSoft.getSoftData().getIcon().getUrl(), gameIcon,
                                            com.xxnews.R.drawable.icon_logo_white);
                                } else {
                                    gameIcon.setBackgroundResource(com.xxnews.R.drawable.icon_logo_default);
                                }
                                gameVersion.setText(gameSoft.getSoftData().getBaseInfo().getVersionName());
                            }
                            // With an update pending, the version reads installed then new, for
                            // example "1.0 ->1.2". installedVersion is empty when the app is not
                            // in AppCacheManager.
                            if (hasNewVersion && gameSoft.getSoftData().getBaseInfo().getFileInfo().getUrl().length() != 0) {
                                gameVersion.setText(installedVersion + " ->" + gameSoft.getSoftData().getBaseInfo().getVersionName());
                            }
                            // Set once more here so both branches end with the padded title.
                            gameName.setText(title);
                        }
                    }
                } catch (Exception e) {
                    finish();
                }
            } else if (intentExtras == null) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstallReceiver.unregister(this);
        PluginInstallCenter.getInstance().removeListener(this);
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {}
        isActivityAlive = false;
        currentActivity = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position - detailListView.getHeaderViewsCount() >= 0) {
            if (currentTab == 2 && commentList.size() > 0 && position - detailListView.getHeaderViewsCount() - 1 >= 0) {
                showCommentOperationDialog((CommentInfo) commentList.get(position - detailListView.getHeaderViewsCount() - 1));
            } else if (currentTab == 3 && giftList.size() > 0) {
                // Opens the gift detail with request code 341, so onActivityResult can put the
                // updated gift back into the list.
                Intent intent = new Intent(this, GameGiftDetailActivity.class);
                intent.putExtra("GameGifInfo", ((GameGiftInfo) giftList.get(position - detailListView.getHeaderViewsCount())).toByteArray());
                intent.putExtra("GameSoftObject", gameSoft.toByteArray());
                intent.putExtra("GameReceiverMarkName", downloadTag);
                startActivityForResult(intent, 341);
                DataReporter.getInstance()
                        .reportEventWithParams("XXDREID_AppDetail_Click_Gift", "GiftName",
                                ((GameGiftInfo) giftList.get(position - detailListView.getHeaderViewsCount())).getName());
            } else if (currentTab == 4 && scriptList.size() > 0) {
                ScriptItem item = (ScriptItem) scriptList.get(position - detailListView.getHeaderViewsCount());
                String itemName;
                // Type 1 opens a script by id. Any other type opens a plugin by id and version.
                // Both receive the serialized game and report the item name.
                if (item.getType() == 1) {
                    Intent intent = new Intent(context, ScriptDetailActivity.class);
                    intent.putExtra("KEY_ID", item.getScriptInfo().getId());
                    intent.putExtra("KEY_GAMEINFO_BYTE", gameSoft.toByteArray());
                    startActivity(intent);
                    itemName = item.getScriptInfo().getName();
                } else {
                    Intent intent = new Intent(context, PluginDetailActivity.class);
                    intent.putExtra("KEY_ID", item.getPluginInfo().getId());
                    intent.putExtra("KEY_VERSION", item.getPluginInfo().getVersion());
                    intent.putExtra("KEY_GAMEINFO_BYTE", gameSoft.toByteArray());
                    startActivity(intent);
                    itemName = item.getPluginInfo().getName();
                }
                DataReporter.getInstance().reportEventWithParams("XXDREID_AppDetail_Click_Jiaoben", "ScriptName", itemName);
            }
        }
    }

    /**
     * Bottom sheet for a tapped comment. The author sees delete; everyone else, including
     * logged-out users, sees reply.
     */
    private void showCommentOperationDialog(final CommentInfo comment) {
        final Dialog dialog = new Dialog(this, com.xxnews.R.style.ChooseImageDialogTheme);
        View view = getLayoutInflater().inflate(com.xxnews.R.layout.dialog_comment_operation, null);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View replyButton = view.findViewById(com.xxnews.R.id.dialog_choose_post_btn_1);
        View deleteButton = view.findViewById(com.xxnews.R.id.dialog_choose_post_btn_2);
        View cancelButton = view.findViewById(com.xxnews.R.id.dialog_choose_post_btn_3);
        // Authorship is decided by comparing the comment's user id with the logged-in uin.
        if (LoginDataUtility.isLoginValid() && comment.getUser().getUid() == LoginDataUtility.getUin().intValue()) {
            replyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        view.findViewById(com.xxnews.R.id.view_choose_post_black).setVisibility(View.GONE);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
                // Reply only focuses the input box; no reply target is attached to the later send.
                commentEdit.requestFocus();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
                // Deletion answers to commentSendHandler, which reloads comments from offset 0.
                CommentRequest.deleteComment(context, comment, commentSendHandler);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Finishes the instance stored by initData, if one is still recorded.
     */
    public static void finishCurrent() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    /**
     * Returns the installed version name, or "0.0" when the package is not installed or
     * PackageInfo cannot be read.
     */
    final String getInstalledVersionName(String packageName) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DownloadDetailActivity", "can't get PackageInfo " + e.toString());
        }
        return "0.0";
    }

    /**
     * Redraws the tab dots and list rows after a plugin event. It runs only on a built page.
     */
    @Override
    public void onPluginChanged(PluginEvent event, Object... args) {
        // a page still fetching its game (or showing the error) has no tabs to mark yet
        if (gameDetailRedDot == null) {
            return;
        }
        refreshRedDot();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Only install events refresh the dots; other app changes are ignored here.
     */
    @Override
    public void onAppChanged(AppChangeType type, String packageName) {
        // a page still fetching its game (or showing the error) has no tabs to mark yet
        if (type == AppChangeType.install && gameDetailRedDot != null) {
            refreshRedDot();
        }
    }
}
