/*
 * Shows one group post in full and handles what a reader does with it. The constructor takes the
 * post from GroupConfig.groupSettings and builds a list header with author, title, body, inline
 * pictures and an optional video. Replies are paged into an ExListView through ThreadTalkAdapter,
 * 30 per request. Like and flower taps update the local PostData copy at once through its builder
 * and send requests through GroupRequests; the results come back through listener objects and the
 * shared Handler. The reply input and the bottom action bar take turns being visible. The video
 * header can go full screen, which hides the bars and later puts back their saved visibilities.
 * onDestroyView unregisters the receivers and nulls most references, so any later call that
 * touches those fields would fail.
 */
package com.veltevio.sdk.group.post2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.ColorIds;
import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.app.resources.ResourceIds3;
import com.app.resources.StyleIds;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.app.protocol.UserInfo;
import com.veltevio.sdk.group.InputSystem.InputSystemView;
import com.veltevio.sdk.group.adapter2.ThreadTalkAdapter;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.alnoVo.Receiver.ConnectTypeReceiver;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.group.service.FlowerManager;
import com.veltevio.sdk.group.service.ScreenInfo;
import com.veltevio.sdk.group.service.ViewSizer;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.alnoVo.Widget.ExListView.ExListView;
import com.veltevio.sdk.group.widget.FloatLinkMovementMethod;
import com.veltevio.sdk.group.widget.PostinfoMoreDialog;
import com.alnoVo.Widget.ResizeLayout;
import com.veltevio.sdk.group.widget.TitleTextView;
import com.veltevio.sdk.group.widget.VideoPlayerView;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.log.Logger;
import com.alnoVo.Widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PullRefreshListener so the list's pull gestures reach onRefresh and onLoadMore;
 * initViews turns pull-to-load on and pull-to-refresh off.
 */
public class PostInfoView extends GroupContentView implements PullRefreshListener {

    static boolean visibleFlag = true;
    /**
     * Static, so it is shared by every instance; the mobile-data warning in hide() is shown once
     * per process rather than once per opened post.
     */
    private static boolean noWifiWarningPending = true;
    RelativeLayout mainLayout;
    View backView;
    private RelativeLayout personLayout;
    /**
     * PostData is built through builders, so like, comment and flower changes make a new instance
     * and reassign this field. The adapter keeps the reference it got at construction, not the
     * later ones.
     */
    PostData postInfo;
    TextView speakText;
    private TextView heartText;
    private TitleTextView titleText;
    ExListView contentListView;
    /**
     * initViews assigns this twice and gives the second list to the adapter. loadNextPage uses the
     * reply id of its last element as the paging cursor. onDestroyView sets it to null.
     */
    public List dataList;
    int menuWidth;
    View masterNoDataView;
    View loadFailedView;
    View noDataView;
    View welcomeView;
    View loadingView;
    LinearLayout listLayout;
    private View noCommentLayout;
    private LinearLayout contentLayout;
    private LinearLayout bottomActionBar;
    VideoPlayerView fullScreenView;
    View videoPlayView;
    View videoLayout;
    View containerView;
    ImageView videoImage;
    InputSystemView inputSystem;
    PostInfo currentReply;
    private RelativeLayout actionBarLayout;
    PostinfoMoreDialog moreDialog;
    ImageLoader2 imageLoader;
    ResizeLayout resizeContainer;
    ConnectTypeReceiver connectReceiver;
    ViewGroup.LayoutParams listLayoutParams;
    boolean canLoadMore = true;
    ThreadTalkAdapter adapter;
    PopupAnchorListener listener;
    PopupWindow menuPopup;
    ImageView flowerImage;
    TextView flowerText;
    private View flowerLayout;
    boolean sortFlag;
    private View authorMark;
    private TextView topText;
    private boolean inputHidden = false;
    private boolean readOnly = false;
    /**
     * 1 when the post is not liked yet, 2 when it is liked
     */
    private int heartAction;
    /**
     * Set to true by onDataLoaded when the current user's uid is in the group's master list;
     * nothing in this class sets it back to false.
     */
    boolean currentUserInList;
    /**
     * Stores the visibilities that setVideoFullScreen saves before hiding views; its fields are
     * reused as they are named, e.g. marginLeft keeps the action bar's visibility.
     */
    LayoutMetrics viewState = new LayoutMetrics(this);
    private int unusedCounter = 0;
    private boolean isAuthor;
    private int groupId;
    private int postId;
    /**
     * Within this class it only gets the POST_DELETE extra, set in sendDeleteBroadcast.
     */
    private Intent extraIntent = new Intent();
    int groupType;
    private RelativeLayout heartLayout;
    private RelativeLayout speakLayout;
    private RelativeLayout welcomeButton;
    private RelativeLayout fromLayout;
    private TextView fromGroupText;
    private TextView personNameText;
    private TextView timeText;
    private ImageView heartImage;
    private RoundAngleImageView personImage;
    View topLayout;
    /**
     * Sent with each page request as its order argument: TIME_DOWN_DIRECTION becomes 1 and
     * anything else becomes 0.
     */
    TimeDirection sortDirection = TimeDirection.TIME_UP_DIRECTION;
    /**
     * Filled by the constructor in picList order, with the array sized by getPicCount.
     */
    String[] imageUrlArray;
    private ActionReceiver refreshReceiver;
    /**
     * Cache keys (picture URL plus the loader's key suffix) of inline pictures that were not yet
     * cached when the body was rendered.
     */
    ArrayList imageUrls = new ArrayList();
    /**
     * Every inline picture view that renderContent added, in the order they appear in the body.
     */
    ArrayList imageViews = new ArrayList();
    /**
     * This class sends message 121 when entering full screen and removes it when leaving, and
     * sends 1007 when the flower was already given; PostMessageHandler decides what each one does.
     */
    Handler handler = new PostMessageHandler(this);
    FlowerManager flowerManager;
    /**
     * Handed to the video player together with the header video URL in loadHeaderUrl.
     */
    Observer loadObserver = new ModeObserver(this);
    /**
     * Pictures chosen for a reply; clickPicture caps the selection at 9, and the input's red badge
     * shows its size.
     */
    Vector selectedPictures = new Vector();

    /**
     * Steps run in a fixed order: postInfo must be set before initViews reads it, and initViews
     * must find the views before applyInputState, setupListeners and onDataLoaded use them.
     */
    public PostInfoView(Context context, Object obj) {
        super(context, obj);
        this.context = context;
        cancelable = true;
        setContentView(LayoutIds.view_info_detail_new);
        inputHidden = false;
        readOnly = false;
        // With no post to show, only a message is posted and the constructor returns, leaving
        // every view field unset.
        if (GroupConfig.groupSettings == null) {
            releaseHeaderView();
            GroupManager.getInstance().getTracker().showMessage("信息数据为空");
            return;
        }
        groupType = GroupConfig.groupId;
        postInfo = GroupConfig.groupSettings;
        postId = postInfo.getPostId();
        groupId = postInfo.getGroup().getGroupId();
        // Example: a post with three pictures gets a three-slot array holding their three URLs, in
        // list order.
        imageUrlArray = new String[postInfo.getPicCount()];
        int ii = 0;
        for (PicInfo attachedUrl : (List<PicInfo>) postInfo.getPicList()) {
            imageUrlArray[ii] = attachedUrl.getUrl();
            ii++;
        }
        flowerManager = new FlowerManager(this.context);
        initViews();
        applyInputState();
        setupListeners();
        setClickBlankType(2);
        findViewById(ResourceIds2.the_container).setOnClickListener(new PostInfoView$1(this));
        onDataLoaded();
        // In read-only mode no reply page is requested; the other status views are hidden, the
        // no-comment layout is shown and load-more is turned off.
        if (readOnly) {
            hideEmptyViews();
            noCommentLayout.setVisibility(View.VISIBLE);
            contentListView.setPullLoadEnable(false);
            return;
        }
        // Otherwise the first reply page is requested, and refresh broadcasts are received until
        // onDestroyView unregisters the receiver.
        onBeforeLoad();
        loadFirstPage();
        registerRefreshReceiver();
    }

    /**
     * Stops the player's timer and drops the reference. After this, every video branch in hide,
     * onSizeChanged and the key handlers is skipped, since each checks for null first.
     */
    public void releaseHeaderView() {
        if (fullScreenView != null) {
            fullScreenView.stopTimer();
            fullScreenView = null;
        }
    }

    @Override
    public void hide() {
        // Chooses playback from the connection. On Wi-Fi it plays. On mobile data, the first call
        // in the process passes the warning text to onWarningShown instead of playing, and later
        // calls play. With neither connection it pauses. Any exception falls back to pausing. The
        // input panel is closed in every case.
        if (fullScreenView != null) {
            try {
                if (NetworkUtils.isWifi(context)) {
                    fullScreenView.play();
                } else if (NetworkUtils.isMobile(context)) {
                    if (noWifiWarningPending && NetworkUtils.isMobile(context)) {
                        onWarningShown(context.getResources().getString(ResourceIds3.dialog_alert_nowifi_warning));
                        noWifiWarningPending = false;
                    } else if (fullScreenView != null) {
                        fullScreenView.play();
                    }
                } else if (fullScreenView != null) {
                    fullScreenView.pause();
                }
            } catch (Exception e) {
                if (fullScreenView != null) {
                    fullScreenView.pause();
                }
                e.printStackTrace();
            }
        }
        if (inputSystem != null) {
            inputSystem.close();
        }
    }

    @Override
    public void destroy() {
        unregisterConnectReceiver();
        try {
            // The pause is inside a try, so a failure here, including a view with no video header,
            // still lets the input close and the references be released.
            fullScreenView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputSystem != null) {
            inputSystem.close();
        }
        onDestroyView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // In full screen the player is sized to the tracker's screen width and height; otherwise
        // it goes back to its default size, so a rotation or a keyboard resize keeps it fitting.
        super.onSizeChanged(w, h, oldw, oldh);
        if (fullScreenView != null) {
            if (fullScreenView.getFullStatus()) {
                ScreenInfo screen = GroupManager.getInstance().getTracker().getScreenInfo();
                fullScreenView.setContainerSize(screen.width, screen.height);
            } else {
                fullScreenView.setDefaultSize();
            }
        }
    }

    @Override
    public void attach() {
        // cancelable is set again before the parent attach runs.
        cancelable = true;
        super.attach();
    }

    /**
     * Writes POST_INFO_WELCOME_FIRST_KEY as true; onDataLoaded reads the same key with a default
     * of false.
     */
    public void hideWelcome(View view) {
        if (welcomeView != null) {
            welcomeView.setVisibility(View.GONE);
            PrefsUtils.putBoolean("POST_INFO_WELCOME_FIRST_KEY", true);
        }
    }

    /**
     * Hides all five status views at once. Callers then show the one they need, as the constructor
     * does with the no-comment layout.
     */
    void hideEmptyViews() {
        loadFailedView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        masterNoDataView.setVisibility(View.GONE);
        noCommentLayout.setVisibility(View.GONE);
    }

    /**
     * The receiver is registered on the context, so unregisterRefreshReceiver has to run before
     * onDestroyView nulls context.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_postinfo_response_more_action");
        refreshReceiver = new ActionReceiver(this);
        context.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Builds the popup menu for reply rl at list position i. Delete is shown when the current user
     * wrote the post or the reply. Flower is hidden for the user's own reply. Select is always
     * hidden. Reply is hidden when the post's lockFlag is 1. The popup is created here but not
     * shown; menuWidth and listener are kept for the code that anchors it.
     */
    private void showMenu(int i, PostInfo rl) {
        View view = GroupManager.getInstance().getTracker().inflateView(LayoutIds.view_postinfo_menu_dialog, null);
        View flower_item = view.findViewById(ResourceIds2.view_postinfo_menu_dialog_flower);
        View response_item = view.findViewById(ResourceIds2.view_postinfo_menu_dialog_response);
        View select_item = view.findViewById(ResourceIds2.view_postinfo_menu_dialog_select);
        View delete_item = view.findViewById(ResourceIds2.view_postinfo_menu_dialog_delete);
        if (postInfo.getAuthor().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()) {
            delete_item.setVisibility(View.VISIBLE);
        }
        if (rl.getUser().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()) {
            delete_item.setVisibility(View.VISIBLE);
            flower_item.setVisibility(View.GONE);
        }
        select_item.setVisibility(View.GONE);
        if (postInfo.getLockFlag() == 1) {
            response_item.setVisibility(View.GONE);
        }

        // Measuring with mode-0 (unspecified) specs gives the menu its natural size, so menuWidth
        // is known before the popup has ever been shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        flower_item.setOnClickListener(new PostInfoView$12(this, rl));
        response_item.setOnClickListener(new PostInfoView$23(this, i, rl));
        delete_item.setOnClickListener(new PopupItemClickListener(this, i, rl));
        // -2 is WRAP_CONTENT for the width. The height is 40dp turned into pixels, e.g. 120 px at
        // a density of 3.0.
        menuPopup = new PopupWindow(view, -2, (int) (40.0f * ScreenUtils.getDensity(context)), true);
        menuPopup.setAnimationStyle(StyleIds.PostInfoDialogFade);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        view.setOnTouchListener(new DismissPopupTouchListener(this));
        listener = new PopupAnchorListener(this);
        menuWidth = view.getMeasuredWidth();
    }

    /**
     * Four outcomes. If not logged in, the store's onResume is called. If the post is the user's
     * own, a message is shown. If no flower has been given yet and the manager allows one more, a
     * flower request is sent. If a flower was already given, message 1007 goes to the handler. If
     * the manager refuses, nothing happens.
     */
    public void clickFlower(View view) {
        if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
            GroupManager.getInstance().getStore().onResume();
        } else if (postInfo.getAuthor().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()) {
            GroupManager.getInstance().getTracker().showMessage("不能送花给自己");
        } else if (postInfo.getFlowerStatus() == 0) {
            if (flowerManager.canAddFlowers(1)) {
                GroupRequests.queryList(context, postInfo.getAuthor().getUid(), groupId, postId, 1, new GroupPanelCallback(this));
            }
        } else {
            handler.sendEmptyMessage(1007);
        }
    }

    /**
     * Any open popup is dismissed before a new one is built, so two menus never coexist; both
     * branches end in showMenu.
     */
    void refreshMenu(int i, PostInfo rl) {
        if (menuPopup != null) {
            menuPopup.dismiss();
            showMenu(i, rl);
        } else {
            showMenu(i, rl);
        }
    }

    /**
     * The confirm listener gets the reply and its position, so the delete can act on that one row.
     */
    final void confirmDeleteReply(int i, PostInfo rl) {
        GroupManager.getInstance().getStore().showDialog("提示", "确定删除？", "取消", "确定", null, new GroupPanelSendClickListener(this, rl, i), false);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new RefreshRunnable(this), 1000L);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new ListRefreshRunnable(this), 500L);
    }

    /**
     * The post's author gets edit and delete but not report; everyone else gets report only. The
     * permission string is reversed binary, so index i is bit i, e.g. permission 18 is "10010" and
     * reverses to "01001".
     */
    private void setupMoreDialog() {
        boolean showDelete;
        boolean showEdit;
        boolean showReport;
        if (postInfo.getAuthor().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()) {
            StringBuffer sb = new StringBuffer(Integer.toBinaryString(postInfo.getGroup().getPermission())).reverse();
            for (int i = 0; i < sb.toString().length(); i++) {
                if (sb.toString().charAt(i) == '1' && i != 0 && i != 1 && i != 2 && i != 3 && i == 4) {
                }
            }
            showDelete = true;
            showEdit = true;
            showReport = false;
        } else {
            StringBuffer sb2 = new StringBuffer(Integer.toBinaryString(postInfo.getGroup().getPermission())).reverse();
            for (int j = 0; j < sb2.toString().length(); j++) {
                if (sb2.toString().charAt(j) == '1' && j != 0 && j != 1 && j != 2 && j != 3 && j == 4) {
                }
            }
            showDelete = false;
            showEdit = false;
            showReport = true;
        }
        // The flags are positional: the first two are always on, the third is always off, then
        // report, edit and delete as chosen above, then three more always off.
        moreDialog.setItemsVisible(true, true, false, showReport, showEdit, showDelete, false, false, false);
        // Each listener is attached only if the dialog offers that item's view.
        if (moreDialog.getDirectView() != null) {
            moreDialog.getDirectView().setOnClickListener(new PostInfoView$2(this));
        }
        if (moreDialog.getDeleteView() != null) {
            moreDialog.getDeleteView().setOnClickListener(new ToggleVisibilityListener(this, false));
        }
        if (moreDialog.getGroupmasterView() != null) {
            moreDialog.getGroupmasterView().setOnClickListener(new GroupModeToggleListener(this));
        }
        if (moreDialog.getReportView() != null) {
            moreDialog.getReportView().setOnClickListener(new PanelToggleClickListener(this));
        }
        if (moreDialog.getEditView() != null) {
            moreDialog.getEditView().setOnClickListener(new ComposeClickListener(this));
        }
        if (moreDialog.getShareView() != null) {
            moreDialog.getShareView().setOnClickListener(new CloseClickListener(this));
        }
        if (moreDialog.getHotView() != null) {
            moreDialog.getHotView().setOnClickListener(new ModeTwoClickListener(this));
        }
        if (moreDialog.getThebestView() != null) {
            moreDialog.getThebestView().setOnClickListener(new ModeOneClickListener(this));
        }
        if (moreDialog.getTopView() != null) {
            moreDialog.getTopView().setOnClickListener(new PostInfoView$10(this));
        }
    }

    /**
     * Does nothing while the loading view is visible. Otherwise the dialog's marks are synced from
     * the post before it is shown: recommendType 1 marks best, recommendType 2 marks hot, and
     * topFlag 1 marks top.
     */
    public void showMoreDialog() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            moreDialog.setTheBest(postInfo.getRecommendType() == 1);
            moreDialog.setIsTop(postInfo.getTopFlag() == 1);
            moreDialog.setHot(postInfo.getRecommendType() == 2);
            moreDialog.setVisibility(View.VISIBLE);
        }
    }

    final void onMoreAction() {
    }

    /**
     * The dialog text changes when the post has any flowers. DeletePostListener handles the
     * confirm button.
     */
    final void confirmDeletePost() {
        String msg = "确定删除帖子？";
        if (postInfo.getFlowerCount() > 0) {
            msg = "删除帖子表示扣除该帖所获得的鲜花，确定删除帖子？";
        }
        GroupManager.getInstance().getStore().showDialog("提示", msg, "取消", "确定", null, new DeletePostListener(this), false);
    }

    /**
     * Passes this view's current copy, including any like and comment count changes made here,
     * into the shared GroupConfig.groupSettings.
     */
    final void reportPost() {
        // the report dialog (page 3006, true = report) reads the post from groupSettings
        GroupConfig.groupSettings = postInfo;
        GroupManager.getInstance().getStore().sendMessage(3006, Boolean.TRUE);
    }

    /**
     * The load-failed and no-data views retry with the same listener class; touching the reply
     * list hides the input.
     */
    private void setupListeners() {
        loadFailedView.setOnClickListener(new RefreshErrorClickListener(this));
        noDataView.setOnClickListener(new RefreshErrorClickListener(this));
        findViewById(ResourceIds2.view_topbar_right).setOnClickListener(new PostInfoView$16(this));
        speakLayout.setOnClickListener(new PostInfoView$17(this));
        inputSystem.setInputSystemListener(new PostInfoView$18(this));
        fromLayout.setOnClickListener(new PostInfoView$19(this));
        contentListView.setOnTouchListener(new HideInputTouchListener(this));
    }

    /**
     * Flips between the two directions, keeps the dialog's direction mark matching (true with
     * TIME_DOWN), and reloads from the first page.
     */
    final void toggleSortDirection() {
        if (sortDirection.equals(TimeDirection.TIME_DOWN_DIRECTION)) {
            moreDialog.setDirect(false);
            sortDirection = TimeDirection.TIME_UP_DIRECTION;
        } else {
            moreDialog.setDirect(true);
            sortDirection = TimeDirection.TIME_DOWN_DIRECTION;
        }
        loadFirstPage();
    }

    /**
     * Shows the input in place of the bottom action bar; hideInputSystem does the reverse.
     */
    final void showInputSystem() {
        bottomActionBar.setVisibility(View.GONE);
        inputSystem.setVisibility(View.VISIBLE);
        inputSystem.open();
    }

    final void hideInputSystem() {
        inputSystem.setVisibility(View.GONE);
        bottomActionBar.setVisibility(View.VISIBLE);
        // Tags the edit text with 100, then runs PostInfoView$21 after 100 ms.
        inputSystem.getInputEditText().setTag(Integer.valueOf(100));
        handler.postDelayed(new PostInfoView$21(this), 100L);
    }

    /**
     * readOnly is checked after inputHidden, so read-only wins and both bars end up hidden.
     */
    private void applyInputState() {
        if (inputHidden) {
            bottomActionBar.setVisibility(View.GONE);
            inputSystem.setVisibility(View.VISIBLE);
        }
        if (readOnly) {
            bottomActionBar.setVisibility(View.GONE);
            inputSystem.setVisibility(View.GONE);
        }
    }

    private void onBeforeLoad() {
    }

    /**
     * Updates the UI at once, before the request returns. heartAction records which way the tap
     * went, for the callback. The "heartScale" animator drives setHeartScale by property name,
     * growing the heart 1 → 1.5 → 1 over 500 ms.
     */
    @SuppressLint({"NewApi"})
    public void clickHeart(View view) {
        if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
            GroupManager.getInstance().getStore().onResume();
        } else if (postInfo.getLikeStatus() == 0) {
            heartAction = 1;
            // The third argument is 1 here and 0 in the unlike branch, matching the like status
            // being set.
            GroupRequests.toggleFollow(GroupManager.getInstance().getRegistry().getUserId().intValue(), postInfo.getPostId(), 1, new PostInfoView$22(this));
            int likeCount = postInfo.getLikeCount() + 1;
            postInfo = PostData.newBuilder(postInfo).setLikeStatus(1).setLikeCount(likeCount).build();
            heartText.setText(likeCount + "");
            heartImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_red_heart));
            ObjectAnimator.ofFloat(this, "heartScale", new float[]{1.0f, 1.5f, 1.0f}).setDuration(500L).start();
        } else {
            heartAction = 2;
            GroupRequests.toggleFollow(GroupManager.getInstance().getRegistry().getUserId().intValue(), postInfo.getPostId(), 0, new PostInfoView$24(this));
            // Unliking never drops below zero: a count of 0 or 1 becomes 0, and 5 becomes 4.
            int likeCount = postInfo.getLikeCount() - 1 <= 0 ? 0 : postInfo.getLikeCount() - 1;
            postInfo = PostData.newBuilder(postInfo).setLikeStatus(0).setLikeCount(likeCount).build();
            heartText.setText(likeCount + "");
            heartImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_postnfo_white_heart));
            ObjectAnimator.ofFloat(this, "heartScale", new float[]{1.0f, 1.5f, 1.0f}).setDuration(500L).start();
        }
    }

    /**
     * Cursor 0 and page size 30; the order argument is 1 for TIME_DOWN_DIRECTION and 0 otherwise.
     */
    final void loadFirstPage() {
        GroupRequests.setLikeState(groupId, postId, 0, 30,
                sortDirection.equals(TimeDirection.TIME_DOWN_DIRECTION) ? 1 : 0, sortFlag, new PostInfoView$25(this));
    }

    /**
     * The cursor is the reply id of the last loaded row, e.g. if the last row has reply id 4521,
     * 4521 is sent with page size 30. Nothing happens once onDestroyView has nulled dataList.
     */
    final void loadNextPage() {
        if (dataList != null) {
            GroupRequests.setLikeState(groupId, postId, ((PostInfo) dataList.get(dataList.size() - 1)).getReplyId(), 30,
                    sortDirection.equals(TimeDirection.TIME_DOWN_DIRECTION) ? 1 : 0, sortFlag, new PostInfoView$26(this));
        }
    }

    /**
     * action_key 6 marks an update; the post travels as protobuf bytes so the receiver can parse
     * it back, along with its list position.
     */
    void sendRefreshBroadcast(PostData data, int i) {
        Intent intent = new Intent();
        intent.setAction("refresh_group_action");
        intent.putExtra("action_key", 6);
        intent.putExtra("position", i);
        intent.putExtra("data", data.toByteArray());
        context.sendBroadcast(intent);
    }

    /**
     * Same broadcast with action_key 7 for a delete; it also sets POST_DELETE on extraIntent.
     */
    void sendDeleteBroadcast(PostData data, int i) {
        extraIntent.putExtra("POST_DELETE", true);
        Intent intent = new Intent();
        intent.setAction("refresh_group_action");
        intent.putExtra("action_key", 7);
        intent.putExtra("position", i);
        intent.putExtra("data", data.toByteArray());
        context.sendBroadcast(intent);
    }

    /**
     * Adds or removes one comment and rebuilds postInfo, e.g. a count of 12 becomes 13 when flag
     * is true.
     */
    void updateSpeakCount(boolean flag) {
        int count;
        if (flag) {
            count = postInfo.getCommentCount() + 1;
        } else {
            count = postInfo.getCommentCount() - 1;
        }
        postInfo = PostData.newBuilder(postInfo).setCommentCount(count).build();
        speakText.setText(count + "");
    }

    /**
     * Fills the header from postInfo. heartAction starts at 2 when the post is already liked and 1
     * otherwise, matching its field comment. The master-list scan stops at the first match.
     */
    private void onDataLoaded() {
        if (!PrefsUtils.getBoolean("POST_INFO_WELCOME_FIRST_KEY", false)) {
        }
        if (postInfo.getLikeStatus() == 1) {
            heartAction = 2;
        } else {
            heartAction = 1;
        }
        for (UserInfo kl : (List<UserInfo>) postInfo.getGroup().getMasterList()) {
            if (kl.getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()) {
                currentUserInList = true;
                break;
            }
        }

        isAuthor = postInfo.getAuthor().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue();
        findViewById(ResourceIds2.view_topbar_right).setVisibility(View.VISIBLE);
        if (readOnly) {
            findViewById(ResourceIds2.view_topbar_right).setVisibility(View.GONE);
            bottomActionBar.setVisibility(View.GONE);
        }
        personNameText.setText(postInfo.getAuthor().getNickName());
        timeText.setText(FormatUtils.formatTime(postInfo.getCreateTime()));
        renderContent(contentLayout, postInfo.getContent());
        heartText.setText(postInfo.getLikeCount() + "");
        speakText.setText(postInfo.getCommentCount() + "");
        if (postInfo.getLikeStatus() == 0) {
            heartImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_postnfo_white_heart));
        } else {
            heartImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_red_heart));
        }
        // An empty group name hides the source row even when readOnly is false.
        fromLayout.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        fromGroupText.setText(postInfo.getGroup().getName());
        if (TextUtils.isEmpty(postInfo.getGroup().getName())) {
            fromLayout.setVisibility(View.GONE);
        }
        imageLoader = ImageLoader2.getInstance();
        imageLoader.displayImage(postInfo.getAuthor().getAvatarUrl(), personImage, DrawableIds.icon_default_person_pic);
        if (postInfo.getFlowerStatus() == 1) {
            flowerImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_flower_red));
        } else {
            flowerImage.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_homeview_flower_normal));
        }
        flowerText.setText(postInfo.getFlowerCount() + "");
        updateTitle();
    }

    /**
     * With no placeholder, the whole trimmed body goes into one TextView, or a single newline if
     * the body is blank. Otherwise a first pass collects the distinct placeholder numbers and
     * sorts them, and a number's place in that sorted list is its index into picList. Example:
     * "a<图7>b<图3>" gives {3, 7}, so <图3> shows picList[0] and <图7> shows picList[1], with "a" and
     * "b" as text views.
     */
    private void renderContent(LinearLayout linearlayout, String s) {
        // picture placeholders inside the content look like "<图N>"
        Pattern pattern = Pattern.compile("((\n)?<图)(\\d+)(>)");
        if (!pattern.matcher(s).find()) {
            if (s.trim().equals("")) {
                linearlayout.setVisibility(View.VISIBLE);
                addTextContent("\n", linearlayout);
            } else {
                linearlayout.setVisibility(View.VISIBLE);
                addTextContent(s.trim(), linearlayout);
            }
        } else {
            Matcher matcher = pattern.matcher(s);
            Set<Integer> picIdSet = new HashSet<>();
            while (matcher.find()) {
                try {
                    picIdSet.add(Integer.valueOf(matcher.group(3)));
                } catch (NumberFormatException numberformatexception) {
                    numberformatexception.printStackTrace();
                }
            }
            int[] picIds = new int[picIdSet.size()];
            if (picIdSet.size() > 0) {
                Object[] ids = picIdSet.toArray();
                for (int i = 0; i < ids.length; i++) {
                    picIds[i] = (Integer) ids[i];
                }
                Arrays.sort(picIds);
            }
            Matcher matcher1 = pattern.matcher(s);
            int lastEnd = 0;
            while (matcher1.find()) {
                int start = matcher1.start();
                int end = matcher1.end();
                int picId;
                try {
                    picId = Integer.valueOf(matcher1.group(3));
                } catch (NumberFormatException numberformatexception) {
                    numberformatexception.printStackTrace();
                    // A number that cannot be parsed is treated as picture 0.
                    picId = 0;
                }
                try {
                    boolean needLineBreak;
                    // Text between placeholders gets its own TextView. When that text is blank,
                    // the next picture follows another one directly, and needLineBreak adds a
                    // newline between them. No newline is added before a picture at the very
                    // start, because lastEnd is still 0 there.
                    if (s.substring(lastEnd, start) != null && !s.substring(lastEnd, start).trim().equals("")) {
                        addTextContent(s.substring(lastEnd, start), linearlayout);
                        needLineBreak = false;
                    } else {
                        needLineBreak = lastEnd != 0;
                    }
                    int picIndex = -1;
                    if (picIds != null) {
                        for (int j = 0; j < picIds.length; j++) {
                            if (picIds[j] == picId) {
                                picIndex = j;
                                break;
                            }
                        }
                    }
                    if (picId != -1 && picIndex < postInfo.getPicList().size()) {
                        ImageView imageview = new ImageView(context);
                        int width = ((PicInfo) postInfo.getPicList().get(picIndex)).getWidth();
                        int height = ((PicInfo) postInfo.getPicList().get(picIndex)).getHeight();
                        imageLoader = ImageLoader2.getInstance();
                        // Tall pictures fill the width, and their height is scaled to the usable
                        // width, which is ViewSizer.viewWidth minus 30dp. Example: 1000x800 with
                        // viewWidth 1080 at density 3 gives 1080 - 90 = 990, and 800 * 990 / 1000
                        // = 792. Pictures 300 px tall or less keep their own pixel size.
                        if (height > 300) {
                            int scaledHeight = (int) (height * (ViewSizer.viewWidth - 30.0f * ScreenUtils.getDensity(context)) / width);
                            Logger.debug("imageView", "" + scaledHeight);
                            imageview.setLayoutParams(new RelativeLayout.LayoutParams(-1, scaledHeight));
                        } else {
                            imageview.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        }
                        imageview.setOnClickListener(new ReplyClickListener(this, picIndex));
                        // Only URLs not yet in the loader's cache, checked with the suffixed key,
                        // are added to imageUrls.
                        if (imageLoader.getFromCache(((PicInfo) postInfo.getPicList().get(picIndex)).getUrl() + imageLoader.getCacheKeySuffix()) == null) {
                            imageUrls.add(((PicInfo) postInfo.getPicList().get(picIndex)).getUrl() + imageLoader.getCacheKeySuffix());
                        }
                        imageLoader.displayImage(((PicInfo) postInfo.getPicList().get(picIndex)).getUrl(), imageview, DrawableIds.icon_default_big_pic);
                        if (needLineBreak) {
                            addTextContent("\n", linearlayout);
                        }
                        linearlayout.addView(imageview);
                        imageViews.add(imageview);
                    }
                    // lastEnd moves past every placeholder, even one that produced no picture, so
                    // the placeholder text itself is never shown.
                    lastEnd = end;
                } catch (Resources.NotFoundException notfoundexception) {
                }
            }
            // Whatever follows the last placeholder is trimmed and added as the final text view.
            if (lastEnd != s.length()) {
                addTextContent(s.substring(lastEnd).trim(), linearlayout);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void addTextContent(String s, LinearLayout linearlayout) {
        try {
            TextView textview = new TextView(context);

            SpannableString spannablestring = TextUtil.toSpannable(context, StringUtils3.formatContent(TextConverter.getInstance(context).convert(s)));
            if ((spannablestring instanceof Spannable)) {
                URLSpan[] urlSpans = (URLSpan[]) spannablestring.getSpans(0, spannablestring.length(), URLSpan.class);
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(spannablestring);
                for (int i = 0; i < urlSpans.length; i++) {
                    URLSpan urlspan = urlSpans[i];
                    spannablestringbuilder.removeSpan(urlspan);
                    spannablestringbuilder.setSpan(new LinkClickableSpan(this, urlspan),
                            spannablestring.getSpanStart(urlspan), spannablestring.getSpanEnd(urlspan), 33);
                }

                textview.setText(spannablestringbuilder);
            }
            textview.setTextSize(16F);
            textview.setTextColor(getResources().getColor(ColorIds.view_info_detail_content_content_text_color));
            textview.setTextIsSelectable(true);
            textview.setLinksClickable(false);
            textview.setMovementMethod(FloatLinkMovementMethod.getInstance());
            linearlayout.addView(textview);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * moreDialog must be found before setupMoreDialog runs. The inline video header is added
     * before listHeaderView, so it sits above the post body. Without inline playback, a cover
     * image with a play button is shown instead. The status views live inside the list header, so
     * they scroll with the body.
     */
    private void initViews() {
        findViewById(ResourceIds2.btn_tv_right).setVisibility(View.GONE);
        findViewById(ResourceIds2.btn_iv_right).setVisibility(View.VISIBLE);
        findViewById(ResourceIds2.view_topbar_right).setVisibility(View.VISIBLE);
        findViewById(ResourceIds2.ll_buttons).setVisibility(View.GONE);
        setTitle(ResourceIds3.gp_group_detail_title);
        ((ImageView) findViewById(ResourceIds2.btn_iv_right))
                .setImageDrawable(context.getResources().getDrawable(DrawableIds.gp_group_icon_more_selector));
        welcomeView = findViewById(ResourceIds2.view_post_detail_welcome_layout);
        backView = findViewById(ResourceIds2.view_back);
        containerView = findViewById(ResourceIds2.the_container);
        dataList = new ArrayList();
        contentListView = (ExListView) findViewById(ResourceIds2.view_info_detail_content_listview);
        listLayout = (LinearLayout) findViewById(ResourceIds2.view_info_detail_content_listview_layout);
        heartImage = (ImageView) findViewById(ResourceIds2.view_info_detail_heart_img);
        heartText = (TextView) findViewById(ResourceIds2.view_info_detail_heart_text);
        moreDialog = (PostinfoMoreDialog) findViewById(ResourceIds2.view_post_detail_moredialog);
        flowerImage = (ImageView) findViewById(ResourceIds2.view_info_detail_flower_img);
        flowerText = (TextView) findViewById(ResourceIds2.view_info_detail_flower_text);
        flowerLayout = findViewById(ResourceIds2.view_info_detail_flower_layout);
        setupMoreDialog();
        speakText = (TextView) findViewById(ResourceIds2.view_info_detail_speak_text);
        heartLayout = (RelativeLayout) findViewById(ResourceIds2.view_info_detail_heart_layout);
        speakLayout = (RelativeLayout) findViewById(ResourceIds2.view_info_detail_speak_layout);
        bottomActionBar = (LinearLayout) findViewById(ResourceIds2.view_info_detail_bottom_actionbar);
        actionBarLayout = (RelativeLayout) findViewById(ResourceIds2.actionbar);
        loadingView = findViewById(ResourceIds2.loading);
        if (postInfo.hasVideo() && postInfo.getAttachment().getVideo().getUrl() != null && ScreenUtils.canPlayInline(context)) {
            String videoUrl = postInfo.getAttachment().getVideo().getUrl();
            fullScreenView = new VideoPlayerView(context);
            contentListView.addHeaderView(fullScreenView);
            fullScreenView.invalidate();
            fullScreenView.setDefaultSize();
            fullScreenView.setIsTitleHide(true);
            try {
                loadHeaderUrl(videoUrl);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        View listHeaderView = LayoutInflater.from(context).inflate(LayoutIds.view_post_detail_header, null);
        fromGroupText = (TextView) listHeaderView.findViewById(ResourceIds2.view_info_detail_fromgroup_text);
        personLayout = (RelativeLayout) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_preson_layout);
        personNameText = (TextView) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_preson_name_text);
        titleText = (TitleTextView) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_title_text);
        timeText = (TextView) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_time_text);
        videoLayout = listHeaderView.findViewById(ResourceIds2.view_info_detail_video_layout);
        videoPlayView = listHeaderView.findViewById(ResourceIds2.view_info_detail_video_layout_play);
        videoImage = (ImageView) listHeaderView.findViewById(ResourceIds2.view_info_detail_video_layout_image);
        authorMark = listHeaderView.findViewById(ResourceIds2.view_info_detail_content_preson_mark);
        authorMark.setVisibility(View.VISIBLE);
        // userType 1 or 3 gets the vip mark, 2 gets the crown mark, and any other type hides the
        // mark.
        if (postInfo.getAuthor().getUserType() == 1 || postInfo.getAuthor().getUserType() == 3) {
            authorMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_viptip));
        } else if (postInfo.getAuthor().getUserType() == 2) {
            authorMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_crowntip));
        } else {
            authorMark.setVisibility(View.GONE);
        }
        topLayout = listHeaderView.findViewById(ResourceIds2.view_post_detail_header_top_layout);
        topText = (TextView) listHeaderView.findViewById(ResourceIds2.view_post_detail_header_top_text);
        topText.setText("悬赏 " + postInfo.getRewardAmount());
        // The reward strip appears only for amounts above 0; it is red while rewardStatus is 0 and
        // grey otherwise.
        if (postInfo.getRewardAmount() > 0) {
            topLayout.setVisibility(View.VISIBLE);
            if (postInfo.getRewardStatus() == 0) {
                topLayout.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_postinfo_top_xuanshang_red));
            } else {
                topLayout.setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon_postinfo_top_xuanshang_grey));
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
        fromLayout = (RelativeLayout) listHeaderView.findViewById(ResourceIds2.view_info_detail_from_layout);
        contentLayout = (LinearLayout) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_content_layout);
        personImage = (RoundAngleImageView) listHeaderView.findViewById(ResourceIds2.view_info_detail_content_preson_img);
        if (readOnly) {
            fromLayout.setVisibility(View.GONE);
            bottomActionBar.setVisibility(View.GONE);
        }
        // onDataLoaded sets this row's visibility again later, from readOnly and the group name.
        if (postInfo.getGroup() == null) {
            fromLayout.setVisibility(View.GONE);
        } else {
            fromLayout.setVisibility(View.VISIBLE);
        }
        contentListView.addHeaderView(listHeaderView);
        // Paging only grows the list at the bottom; pull-to-refresh is off.
        contentListView.setPullLoadEnable(true);
        contentListView.setPullRefreshEnable(false);
        dataList = new ArrayList();
        listener = new PopupAnchorListener(this);
        adapter = new ThreadTalkAdapter(context, postInfo, dataList, listener, handler);
        contentListView.setAdapter(adapter);
        contentListView.setXListViewListener(this);
        contentListView.setOnItemClickListener(new ListItemClickListener(this));
        loadFailedView = listHeaderView.findViewById(ResourceIds2.view_load_data_failed);
        noDataView = listHeaderView.findViewById(ResourceIds2.view_no_data);
        masterNoDataView = listHeaderView.findViewById(ResourceIds2.view_master_no_data);
        noCommentLayout = listHeaderView.findViewById(ResourceIds2.view_trash_no_comment_layout);
        loadFailedView.setBackgroundColor(context.getResources().getColor(ColorIds.bg_postinfo_block_normal));
        noDataView.setBackgroundColor(context.getResources().getColor(ColorIds.bg_postinfo_block_normal));
        masterNoDataView.setBackgroundColor(context.getResources().getColor(ColorIds.bg_postinfo_block_normal));
        welcomeButton = (RelativeLayout) findViewById(ResourceIds2.view_post_detail_welcome_layout_welcome_btn);
        inputSystem = (InputSystemView) findViewById(ResourceIds2.view_inputsystem);
        inputSystem.setPictureButtonVisise(true);
        inputSystem.setRedData(0);
        inputSystem.setPictureListviewFirstOnClickListen(new PostClickListener(this));
        welcomeButton.setOnClickListener(new ViewClickListener(this));
        heartLayout.setOnClickListener(new SecondViewClickListener(this));
        flowerLayout.setOnClickListener(new FlowerClickListener(this));
        backView.setOnClickListener(new BackClickListener(this));
        mainLayout = (RelativeLayout) findViewById(ResourceIds2.view_main);
        resizeContainer = (ResizeLayout) findViewById(ResourceIds2.view_resize_container);
        if (postInfo.hasVideo() && postInfo.getAttachment().getVideo().getUrl() != null && !ScreenUtils.canPlayInline(context)) {
            videoLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(postInfo.getAttachment().getVideo().getCoverUrl(), videoImage, new ImageLoadCallback(this));
            videoPlayView.setOnClickListener(new ItemActionClickListener(this));
        }
    }

    /**
     * Stops both the refresh and the load-more indicators. The null check is there because
     * onDestroyView nulls contentListView.
     */
    final void finishListLoading() {
        if (contentListView != null) {
            contentListView.stopRefresh();
            contentListView.stopLoadMore();
            contentListView.updateRefreshTime();
        }
    }

    /**
     * The video is paused and released before onDestroyView nulls the other references; the
     * store's onPause runs last.
     */
    public void back(View view) {
        if (fullScreenView != null) {
            fullScreenView.pause();
        }
        if (inputSystem != null) {
            inputSystem.close();
        }
        releaseHeaderView();
        onDestroyView();
        GroupManager.getInstance().getStore().onPause();
    }

    /**
     * Both receivers are unregistered first, because unregistering needs context, which is nulled
     * right after.
     */
    protected void onDestroyView() {
        unregisterConnectReceiver();
        unregisterRefreshReceiver();
        // try to clear major references so that GC could purge it.
        contentListView = null;
        context = null;
        dataList = null;
        fromGroupText = null;
        personNameText = null;
        titleText = null;
        timeText = null;
        personImage = null;
        contentLayout = null;
        heartLayout = null;
        personLayout = null;
        fromLayout = null;
        bottomActionBar = null;
        welcomeButton = null;
        currentReply = null;
        adapter = null;
        inputSystem = null;
        imageUrlArray = null;
        imageLoader = null;
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
        // The field is cleared so a second call does nothing.
        refreshReceiver = null;
    }

    /**
     * Runs EmptyRunnable on a new thread; any exception from starting that thread is dropped.
     */
    public void startReload(List list) {
        try {
            new Thread(new EmptyRunnable(this)).start();
        } catch (Exception exception) {
        }
    }

    void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            context.unregisterReceiver(connectReceiver);
        }
    }

    /**
     * Entering full screen hides the action bar, input and bottom bar, and sizes the player to the
     * root view's measured size. It also swaps the list's touch listener, scrolls to the top after
     * 200 ms, hides the keyboard and sends 121. Leaving puts back all five saved visibilities,
     * resets the player size, swaps the touch listeners back and removes 121.
     */
    void setVideoFullScreen(boolean flag) {
        if (flag) {
            // These must be read before the setVisibility(View.GONE) calls below, or the restore would
            // bring back GONE.
            viewState.marginLeft = findViewById(ResourceIds2.actionbar).getVisibility();
            viewState.width = findViewById(ResourceIds2.view_inputsystem).getVisibility();
            viewState.marginTop = findViewById(ResourceIds2.view_info_detail_bottom_actionbar).getVisibility();
            viewState.gravity = loadFailedView.getVisibility();
            viewState.height = noDataView.getVisibility();

            findViewById(ResourceIds2.actionbar).setVisibility(View.GONE);
            findViewById(ResourceIds2.view_inputsystem).setVisibility(View.GONE);
            findViewById(ResourceIds2.view_info_detail_bottom_actionbar).setVisibility(View.GONE);

            fullScreenView.setContainerSize(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            contentListView.setOnTouchListener(new MoveTouchListener(this));
            contentListView.postDelayed(new ScrollToTopRunnable(this), 200L);
            ActivityStack.hideSoftInput(context, inputSystem.getInputEditText());
            handler.sendEmptyMessage(121);
        } else {
            findViewById(ResourceIds2.actionbar).setVisibility(viewState.marginLeft);
            findViewById(ResourceIds2.view_inputsystem).setVisibility(viewState.width);
            findViewById(ResourceIds2.view_info_detail_bottom_actionbar).setVisibility(viewState.marginTop);
            loadFailedView.setVisibility(viewState.gravity);
            noDataView.setVisibility(viewState.height);
            fullScreenView.setDefaultSize();
            findViewById(ResourceIds2.actionbar).setOnTouchListener(new HideInputTouchListener(this));
            contentListView.setOnTouchListener(new NoOpTouchListener(this));
            handler.removeMessages(121);
        }
    }

    /**
     * Starts at position 0.0 with loadObserver attached, then begins playing right away.
     */
    private void loadHeaderUrl(String httpPath) {
        fullScreenView.playVideoWithObserver(httpPath, 0.0D, loadObserver);
        fullScreenView.play();
    }

    /**
     * Makes every bar visible, and then hideInputSystem hides the input again, leaving only the
     * bottom bar showing. The player gets match-parent width and wrap-content height, and message
     * 121 is removed.
     */
    protected void restoreFromFullScreen() {
        inputSystem.setVisibility(View.VISIBLE);
        actionBarLayout.setVisibility(View.VISIBLE);
        contentListView.setVisibility(View.VISIBLE);
        bottomActionBar.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(-1, -2);
        temp.height = -2;
        temp.weight = -1F;
        fullScreenView.setLayoutParams(temp);
        hideInputSystem();
        listLayoutParams.height = contentListView.getMeasuredHeight();
        contentListView.setLayoutParams(listLayoutParams);
        fullScreenView.invalidate();
        handler.removeMessages(121);
    }

    void onWarningShown(String warning) {
    }

    /**
     * Back first leaves video full screen and consumes the key. With a video that is not full
     * screen, it runs back and then the parent. With an open popup menu, the popup is dismissed
     * and cleared, then back runs. Any other key goes straight to the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreenView != null) {
                if (fullScreenView.getFullStatus()) {
                    restoreFromFullScreen();
                    fullScreenView.setFullStatus(false);
                    flag = true;
                } else {
                    back(null);
                    flag = super.onKeyDown(keyCode, event);
                }
            } else if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                menuPopup = null;
                back(null);
                releaseHeaderView();
                flag = super.onKeyDown(keyCode, event);
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * recommendType 1 sets the head mark, 2 the hot mark, and specialFlag 1 the special mark. If
     * setMarks throws, the plain title text is shown instead.
     */
    final void updateTitle() {
        boolean toHead = postInfo.getRecommendType() == 1;
        boolean toHot = postInfo.getRecommendType() == 2;
        boolean toSp = postInfo.getSpecialFlag() == 1;
        try {
            titleText.setMarks(toHead, toSp, 0, toHot, postInfo.getTitle());
        } catch (Exception exception) {
            exception.printStackTrace();
            titleText.setText(postInfo.getTitle());
        }
    }

    /**
     * Property setter for the "heartScale" animator in clickHeart, scaling both axes equally.
     */
    @SuppressLint({"NewApi"})
    public void setHeartScale(float f) {
        heartImage.setScaleX(f);
        heartImage.setScaleY(f);
    }

    @SuppressLint({"NewApi"})
    public void setFlowerScale(float f) {
        flowerImage.setScaleX(f);
        flowerImage.setScaleY(f);
    }

    /**
     * Hides the soft keyboard on any touch, then returns false so the touch is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        ActivityStack.hideSoftInput(context, this);
        return false;
    }

    /**
     * Refuses once 9 pictures are chosen. Otherwise it sends a Page with index 3001, size 9, total
     * 1 and a new ArrayList copy of the current selection as message 3004.
     */
    public void clickPicture(View view) {
        ActivityStack.hideSoftInput(context, inputSystem.getInputEditText());
        if (selectedPictures.size() >= 9) {
            GroupManager.getInstance().getTracker().showMessage("最多选择9张图片");
        } else {
            Page page = new Page();
            page.index = 3001;
            page.size = 9;
            page.list = new ArrayList(selectedPictures);
            page.total = 1;
            GroupManager.getInstance().getStore().sendMessage(3004, page);
        }
    }

    protected void clearSelectedPictures() {
        selectedPictures.clear();
        refreshPictureList();
        inputSystem.setRedData(0);
    }

    /**
     * Replaces the whole selection, not adding to it, then redraws the picture strip and sets the
     * badge to the new count.
     */
    public void setSelectedPictures(List list) {
        selectedPictures.clear();
        selectedPictures.addAll(list);
        refreshPictureList();
        inputSystem.setRedData(selectedPictures.size());
    }

    private void refreshPictureList() {
        inputSystem.setPictures(selectedPictures, new PictureInputListener(this), new RemoveItemListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is Back and action 0 is key-down. Every Back down is consumed here: a
        // full-screen video only has its full flag cleared, and in any other state the store's
        // onPause runs.
        if (event.getKeyCode() == 4 && event.getAction() == 0) {//KEYCODE_BACK
            if (fullScreenView != null && fullScreenView.getFullStatus()) {
                fullScreenView.setFullStatus(false);
                return true;
            }
            onClickBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onClickBack() {
        GroupManager.getInstance().getStore().onPause();
    }
}
