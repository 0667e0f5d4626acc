/*
 * A floating menu panel shown over a game. It holds three script pages in a ViewPager under a tab
 * indicator, a row of feature buttons, a danmu on/off toggle, the user's head image and several
 * red-dot badges. The constructor inflates the layout, wires views and listeners, builds the
 * window parameters in attach, and installs the group callbacks. Much of the state lives in static
 * fields of DanMuKuService and in DanMuView.currentMode. The "isDanmuShield" preference is shared
 * by the switch label, the chat red dot and the danmu button. Most button clicks report an event
 * and then ask DanMuKuViewManager to show a view by numeric tag.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.sdk.group.config.RequestParams;
import com.veltevio.sdk.group.core.CodeCallback;
import com.veltevio.sdk.group.core.GroupManager;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.FloatViewHelper;
import com.alnoVo.DanMuKu.View.adapter.FloatFragmentAdapter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.View.floatview.GroupCallbackInstaller;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.MainActivity;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.BitmapUtils;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.SdCardUtils;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.common.RootUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.base.FloatFragment;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScriptMainView extends BaseFloatView implements ViewPager.OnPageChangeListener, View.OnClickListener, FloatViewCallback {
    //元素
    private View mainView;
    private ImageView headImage;
    private XXTabIndicator indicator;
    private ViewPagerCompat pager;

    //数据
    public static boolean showFloat = true;
    /**
     * Raw list of XXTabIndicator.TabInfo entries; it is replaced in setupPages and handed to the
     * indicator in initViews.
     */
    private ArrayList tabInfos = new ArrayList();
    /**
     * Filled in setupPages in the order Mine, Recommend, Local, so list index equals tab id;
     * onPageSelected relies on index 2 being the local page.
     */
    private List pageFragments = new ArrayList();
    private LocalScriptView localScriptPage;
    private FloatFragmentAdapter pagerAdapter;
    /**
     * Static flag that setChatRedDotVisible sets and clears within one call; it always ends false.
     */
    private static boolean redDotPending = false;
    private TextView danmuSwitch;

    /**
     * Bound to the main looper so the background thread in onClickRecord and postRefresh can run
     * UI work on the main thread.
     */
    Handler handler;
    private GameInstallChecker dataManager;

    View groupRedDot;

    private ImageView redDot;
    private View chatRedDot;
    private View headRedDot;
    public ViewGroup menuLayout;
    private View connectTip;
    private View topLayout;

    /**
     * Static, so it is shared by every instance: it is created and passed to GroupManager.init
     * only while still null, and later instances reuse it.
     */
    private static RequestParams groupListener;
    public ViewGroup menuParent;


    public ScriptMainView(Context context) {
        super(context, null);
        this.context = context;
        View.inflate(context, R.layout.float_view_menu_script_main, this);
        handler = new Handler(context.getMainLooper());
        dataManager = new GameInstallChecker(context);
        // Order matters: initViews finds headImage and topLayout, which initClickListeners and
        // refreshLayout then dereference.
        initViews();
        initClickListeners();
        attach();

        // Guarded by the static groupListener so GroupManager is initialised at most once per
        // process; bindGroupRedDot repeats the same guard.
        if (groupListener == null) {
            groupListener = new RequestParams();
            GroupCallbackInstaller.initGroupCallbacks(groupListener);
            GroupManager.getInstance().init(groupListener);
        }
        refreshLayout();
    }

    /**
     * Sets up the top bar and panel size: it gives topLayout wrap-content width and 30dp height if
     * it has no params yet, then sets an orientation-dependent bottom margin and resizes mainView.
     * Called from the constructor and from pause.
     */
    public void refreshLayout() {
        if (topLayout.getLayoutParams() == null)
            topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dp2px(context, 30.0F)));

        // Portrait gets a 20dp bottom margin under the top bar; landscape gets none.
        if (ScreenUtils.isPortrait(context)) {
            ((RelativeLayout.LayoutParams) topLayout.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(context, 20.0F);
        } else {
            ((RelativeLayout.LayoutParams) topLayout.getLayoutParams()).bottomMargin = 0;
        }

        DanMuViewSizer.sizeDanMuViewLandscape(context, mainView);
    }

    private void initViews() {
        mainView = findViewById(R.id.view_main);


        indicator = (XXTabIndicator) findViewById(R.id.pagerindicator);
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        // Must run before the adapter is built, because the adapter is created from pageFragments.
        setupPages();
        pagerAdapter = new FloatFragmentAdapter(getContext(), pageFragments);
        pager.mViewTouchMode = false;
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // With three pages and a limit of 3, all pages stay alive while swiping.
        pager.setOffscreenPageLimit(3);
        // Starting tab is 0 (my scripts) when the login is valid, otherwise 1 (recommended).
        indicator.init(LoginDataUtility.isLoginValid() ? 0 : 1, tabInfos, pager);


        chatRedDot = findViewById(R.id.iv_chat_reddot);
        groupRedDot = findViewById(R.id.iv_group_reddot);
        danmuSwitch = (TextView) findViewById(R.id.danmu_switch);
        menuParent = (RelativeLayout) findViewById(R.id.menuParent);
        topLayout = findViewById(R.id.layout_top);

        redDot = (ImageView) findViewById(R.id.iv_red_dot);


        // When danmu is shielded the switch shows the "open" label, otherwise the "close" label.
        if (PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME)) {
            setDanMuSwitchText(false);
        } else {
            setDanMuSwitchText(true);
        }

        danmuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shield preference. Turning danmu off also clears the danmu already
                // on screen through clearDanMuKuChildren.
                if (PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME)) {
                    setDanMuSwitchText(true);
                    PrefsUtils.putBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME);
                    ToastUtils.show(context, "弹幕已开启", true);
                    EventReporter.reportDanmuSwitch(getContext(), true, DanMuKuService.gameId);
                } else {
                    setDanMuSwitchText(false);
                    PrefsUtils.putBoolean("isDanmuShield", true, PrefsUtils.PREFS_NAME);
                    DanMuKuViewManager.clearDanMuKuChildren();
                    ToastUtils.show(context, "弹幕已关闭", true);
                    EventReporter.reportDanmuSwitch(getContext(), false, DanMuKuService.gameId);
                }
            }
        });

        menuLayout = (RelativeLayout) findViewById(R.id.menu);

        connectTip = findViewById(R.id.connect_tip);
        headImage = (ImageView) findViewById(R.id.iv_head);

        // Records when the menu was opened as a formatted time; the millisecond clock is first
        // divided down to seconds.
        DanMuKuService.menuOpenTime = TimeUtils.format(System.currentTimeMillis() / 1000L, TimeUtils.DATE_FORMAT);
        headRedDot = findViewById(R.id.img_my_head_red_dot);
        refreshHeadImage();

        refreshMenuButtons();
        // The chat red dot is requested only when the service has a chat message and a positive
        // count.
        if (DanMuKuService.hasChatMessage && DanMuKuService.chatMessageCount > 0) {
            setChatRedDotVisible(true);
        } else {
            setChatRedDotVisible(false);
        }

        findViewById(R.id.btn_close_float_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting MainActivity from the service context needs FLAG_ACTIVITY_NEW_TASK. The
                // floating window is closed after the activity is launched.
                if (DanMuKuService.instance != null) {
                    Intent intent = new Intent(DanMuKuService.instance, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DanMuKuService.instance.startActivity(intent);
                    DanMuKuService.instance.closeFloatWindow();
                }
            }
        });
    }

    private void initClickListeners() {
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_danmu).setOnClickListener(this);
        findViewById(R.id.btn_gamebox).setOnClickListener(this);
        findViewById(R.id.btn_group).setOnClickListener(this);
        findViewById(R.id.btn_guild).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.btn_screenshot).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    /**
     * With visible=false the dot is hidden. With visible=true the dot is shown only when the
     * "isDanmuShield" preference is true; otherwise its visibility is left unchanged.
     */
    public void setChatRedDotVisible(boolean visible) {
        if (visible) {
            redDotPending = true;

            if (PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME)) {
                if (redDotPending) {
                    chatRedDot.setVisibility(VISIBLE);
                }
            }
            redDotPending = false;
        } else {
            chatRedDot.setVisibility(GONE);
            redDotPending = false;
        }


    }

    /**
     * 刷新头像
     */
    final void refreshHeadImage() {
        // When logged in, the cached head file is decoded and the default head is set first so
        // something shows at once. A decoded file is rounded and shown; otherwise the image URL
        // loads asynchronously, and the callback rounds the result or falls back to the default
        // head.
        if (LoginDataUtility.isLoginValid()) {
            Bitmap bm = BitmapFactory.decodeFile(LoginDataUtility.getHeadImagePath(false));

            BitmapDrawable bm2 = (BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.icon_register_default_user_head);

            headImage.setImageBitmap(bm2.getBitmap());

            if (bm != null) {
                headImage.setImageBitmap(BitmapUtils.toRoundBitmap(bm));
            } else {
                ImageLoader2.getInstance().loadImage(LoginDataUtility.getLoginedInfo().getImgurl(), headImage, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Drawable trendImage, ImageView imageView, String url) {
                        if (trendImage != null) {
                            imageView.setImageBitmap(BitmapUtils.toRoundBitmap(((BitmapDrawable) trendImage).getBitmap()));
                        } else {
                            BitmapDrawable bm2 = (BitmapDrawable) context.getResources()
                                    .getDrawable(R.drawable.icon_register_default_user_head);
                            imageView.setImageBitmap(bm2.getBitmap());
                        }

                    }

                });
            }
        } else {
            // Logged-out users see the rounded logout icon instead of a head.
            headImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_danmu_menu_logout)));
        }
        boolean isClickHeadImage = PrefsUtils.getBoolean("IS_CLICK_MENU_IMAGE_ICON"
                , false, PrefsUtils.PREFS_NAME);
        Logger.debug("ScriptMainNewView", "isClickHeadImage : " + isClickHeadImage);
        // The head red dot stays visible until onClickHead stores the IS_CLICK_MENU_IMAGE_ICON
        // preference.
        headRedDot.setVisibility(isClickHeadImage ? GONE : VISIBLE);
    }

    /**
     * The label shows the action a tap will take: open=true shows the grey "close danmu" text,
     * open=false shows the green "open danmu" text.
     */
    public void setDanMuSwitchText(boolean open) {
        if (open) {
            danmuSwitch.setText(R.string.danmuku_close_danmu);
            danmuSwitch.setTextColor(getResources().getColor(R.color.danmu_close_grey));
        } else {
            danmuSwitch.setText(R.string.danmuku_open_danmu);
            danmuSwitch.setTextColor(getResources().getColor(R.color.danmu_open_green));
        }

    }

    public void refreshMenuButtons() {

        // Every button is made visible first so that a repeated call can restore buttons hidden by
        // an earlier configuration.
        findViewById(R.id.btn_chat).setVisibility(VISIBLE);
        findViewById(R.id.btn_danmu).setVisibility(VISIBLE);
        findViewById(R.id.btn_gamebox).setVisibility(VISIBLE);
        findViewById(R.id.btn_group).setVisibility(VISIBLE);
        findViewById(R.id.btn_guild).setVisibility(VISIBLE);
        findViewById(R.id.btn_record).setVisibility(VISIBLE);
        findViewById(R.id.btn_screenshot).setVisibility(VISIBLE);
        findViewById(R.id.btn_gift).setVisibility(VISIBLE);

        // hide the buttons whose feature is not available for the current game
        if (DanMuKuService.groupInfo == null) {
            findViewById(R.id.btn_group).setVisibility(GONE);
        }


        if (TextUtils.isEmpty(DanMuKuService.gameBoxUrl)) {
            findViewById(R.id.btn_gamebox).setVisibility(GONE);
        }


        // DanMuKuService.gameConfig is dereferenced without a null check, so it must be set before
        // this runs; a gift count of 0 hides the gift button.
        if (DanMuKuService.gameConfig.getGiftCount() == 0) {
            findViewById(R.id.btn_gift).setVisibility(GONE);
        }

        if (DanMuKuService.danmuConfig == null) {
            findViewById(R.id.btn_danmu).setVisibility(GONE);
        }

        // The group badge is refreshed on every button refresh.
        bindGroupRedDot();
    }

    /**
     * Asks GroupManager for data and shows the group red dot when the callback code is above 0; a
     * code of 0 or below hides it.
     */
    private void bindGroupRedDot() {
        if(groupListener == null){
            groupListener = new RequestParams();
            GroupCallbackInstaller.initGroupCallbacks(groupListener);
            GroupManager.getInstance().init(groupListener);
        }

        GroupManager.getInstance().fetchData(context, new CodeCallback() {
            @Override
            public void onResult(int code) {
                if(code > 0){
                    groupRedDot.setVisibility(VISIBLE);
                }else{
                    groupRedDot.setVisibility(GONE);
                }
            }
        });
    }


    protected void onClickBack() {
        DanMuKuViewManager.backToLastView();

    }

    @Override
    public void hide() {
        // the pages listen for event 1013, this view for event 1011
        if (pageFragments != null) {
            // Unchecked cast: pageFragments is a raw list, and every element added in setupPages
            // is iterated here as a FloatFragment.
            for (FloatFragment fragment : (List<FloatFragment>) pageFragments) {
                EventCenter.getInstance().register(1013, fragment);
            }
        }
        // Registering this view for 1011 lets onEvent clear the chat red dot.
        EventCenter.getInstance().register(1011, this);
        Logger.debug("ScriptMainNewView", "onViewCreate");

        // pause only re-runs refreshLayout, so the orientation-dependent margin and panel size are
        // recomputed.
        pause();
    }

    @Override
    public void destroy() {
        // the Mine and Recommended pages registered with EventBus and PluginInstallCenter when built
        for (Object fragment : pageFragments) {
            // Only ScriptRecommendFragment instances are unregistered here; other pages are
            // skipped.
            if (fragment instanceof ScriptRecommendFragment) {
                EventBus.getDefault().unregister(fragment);
                PluginInstallCenter.getInstance().removeListener((ScriptRecommendFragment) fragment);
            }
        }
    }

    @Override
    public void attach() {

        // focusFlag and the click-blank type are fields of BaseFloatView and are set before the
        // window parameters are built.
        focusFlag = true;

        setClickBlankType(2);

        winLayoutParams = new WindowManager.LayoutParams();
        // A system-alert window with an RGBA_8888 surface, centred on screen.
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Runs once from initViews. tabInfos is rebuilt, while pageFragments is appended to, so tab
     * ids 0 to 2 line up with the order of the fragments. It always returns 0.
     */
    protected int setupPages() {

        tabInfos = new ArrayList();
        tabInfos.add(new XXTabIndicator.TabInfo(0, getResources().getString(R.string.my_script)
                , false, ScriptMineFragment.class));
        tabInfos.add(new XXTabIndicator.TabInfo(1, getResources().getString(R.string.recommend_script)
                , false,  ScriptRecommendFragment.class));
        tabInfos.add(new XXTabIndicator.TabInfo(2, getResources().getString(R.string.local_script)
                , false,  LocalScriptView.class));

        pageFragments.add(new ScriptMineFragment());
        pageFragments.add(new ScriptRecommendFragment());
        // The local page is kept in a field so onPageSelected can send it an event directly.
        localScriptPage = new LocalScriptView();
        pageFragments.add(localScriptPage);

        return 0;
    }

    // page scrolled
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Absolute scroll position in pixels. For example, with a 1000px pager, no margin,
        // position 1 and 250px offset, the result is 1250.
        int offset = (pager.getWidth() + pager.getPageMargin()) * arg0 + arg2;
        Logger.debug("ScriptMainNewView", "mIndicator.getWidth() " + indicator.getWidth());
        Logger.debug("ScriptMainNewView", "mPager.getMeasuredWidth() " + pager.getMeasuredWidth());
        // Scales the pager offset to the indicator width; the 1L makes the multiplication long.
        // With an indicator width of 600 and a measured width of 1000, 1250*600/1000 gives 750.
        indicator.onScrolled((int) (offset * 1L * indicator.getWidth() / pager.getMeasuredWidth()));
    }

    // page selected
    @Override
    public void onPageSelected(int position) {
        EventReporter.reportFWindowTETabClick(context, position);
        indicator.onSwitched(position);
        // Selecting the local page (index 2) sends it event code 0 with no arguments.
        if (position == 2 && localScriptPage != null) {
            localScriptPage.onEvent(0, new Object[0]);
        }
    }

    // page scroll state changed
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onBlankClick() {
        super.onBlankClick();
        // A tap outside the panel returns to the view tagged 1000.
        DanMuKuViewManager.backToViewByTag(1000);
    }




    @Override
    public void pause() {
        refreshLayout();


    }


    @Override
    public void onClick(View v) {
        // Dispatches the feature buttons and the head image; the close button and the danmu switch
        // have their own listeners set in initViews.
        switch (v.getId()) {
            case R.id.btn_gift:
                onClickGift();
                break;
            case R.id.btn_chat:
                onClickChat();
                break;
            case R.id.btn_danmu:
                onClickDanmu();
                break;
            case R.id.btn_gamebox:
                onClickGameBox();
                break;
            case R.id.btn_group:
                onClickGroup();
                break;
            case R.id.btn_guild:
                onClickGuild();
                break;
            case R.id.btn_record:
                onClickRecord();
               break;

            case R.id.btn_screenshot:
                onClickScreenshot();
                break;
            case R.id.iv_head:
                onClickHead();
                break;
            default:
                break;
        }
    }

    private void onClickRecord() {
        EventReporter.reportRecordClick(context, DanMuKuService.gameId);
        // Devices at API level 13 or below get an information dialog instead of recording.
        if (!isRecordSupported()) {
            DanMuKuViewManager.showDialog2("",
                    context.getString(R.string.record_support_version),
                    "",
                    context.getString(R.string.float_dialog_i_see),
                    null,
                    null,
                    true);
        } else {
            // The root check runs on a background thread, and each result is posted through the
            // main-looper handler because dialogs and views are shown there.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Short-circuit: on Lollipop or later the root check is skipped entirely.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            || isRootAvailable()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When space is short, checkStorageEnough shows its own dialog and
                                // returns false, so view 1801 is not shown.
                                if (checkStorageEnough()) {
                                    DanMuKuViewManager.showView(1801);
                                }
                            }
                        });
                        return;
                    }
                    // Reached only below Lollipop without root: a dialog offers a web page about
                    // root methods for the current game package.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DanMuKuViewManager.showDialog2(
                                    AppContext.get().getString(R.string.tips), AppContext.get().getResources().getString(R.string.xx_script_root_failed_dialog_tip),
                                    AppContext.get().getResources().getString(R.string.cancel), AppContext.get().getString(R.string.xx_script_root_failed_dialog_go_to_try),
                                    null, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ActivityNavigator.openSimpleWebView(AppContext.get().
                                                            getString(R.string.xx_web_title_root_method)
                                                    , ApiUrls.faqUrl, true, DanMuKuService.gamePackageName);
                                        }
                                    }, false);
                        }
                    });
                }
            }.start();
        }
    }

    private boolean isRecordSupported() {
        // True from API level 14 upward.
        return Build.VERSION.SDK_INT > 13;
    }

    final boolean isRootAvailable() {
        return RootUtils.isRooted();
    }

    /**
     * Returns true when SdCardUtils reports enough space for the 102400L argument; otherwise it
     * shows a storage dialog and returns false.
     */
    final boolean checkStorageEnough() {
        boolean result = true;
        if (!SdCardUtils.hasEnoughSpace(102400L)) {
            DanMuKuViewManager.showDialog2(context.getString(R.string.tips),
                    context.getString(R.string.device_storage_not_enough),
                    "",
                    context.getString(R.string.float_dialog_i_see),
                    null,
                    null,
                    true);
            result = false;
        }

        return result;

    }

    private void onClickGift() {

        EventReporter.reportGiftClick(getContext(), DanMuKuService.gameId);

        // The gift view 1501 receives the game id as a string.
        DanMuKuViewManager.showView(1501, String.valueOf(DanMuKuService.gameId));

    }

    private void onClickGroup() {

        // Clicking hides the group badge and resets GroupManager; no view is shown from this
        // method.
        groupRedDot.setVisibility(GONE);

        EventReporter.reportGroupClick(getContext(), DanMuKuService.gameId);

        GroupManager.getInstance().reset();

    }
    private void onClickGameBox() {

        EventReporter.reportGameBoxClick(getContext(), DanMuKuService.gameId);

        DanMuKuViewManager.showView(2001);

    }


    private void onClickChat() {
        EventReporter.reportChatClick(getContext(), DanMuKuService.gameId);

        // When the current mode is 1000, script mode is exited before the chat opens.
        if(DanMuView.currentMode == 1000
                && DanMuKuService.instance != null){
            DanMuKuService.instance.exitScriptMode();
        }

        // A channelId of 0 means no channel is known yet, so only a toast is shown; otherwise view
        // 1100 opens and the chat red dot is cleared.
        if(DanMuKuService.channelId != 0) {
            DanMuKuViewManager.showView(1100, null);
            setChatRedDotVisible(false);
        }else{
            ToastUtil.show("暂未获取频道信息，请稍等...");
        }

    }
    private void onClickGuild() {
        EventReporter.reportGuildClick(getContext(), DanMuKuService.gameId);
        DanMuKuViewManager.showView(1002, null);
    }

    private void onClickHead() {
        EventReporter.reportHeadClick(getContext(), DanMuKuService.gameId);

        // Stores the preference that refreshHeadImage reads, so the head red dot stays hidden
        // afterwards.
        PrefsUtils.putBoolean("IS_CLICK_MENU_IMAGE_ICON", true, PrefsUtils.PREFS_NAME);

        DanMuKuViewManager.showView(1012);
    }

    private void onClickScreenshot() {
        EventReporter.reportScreenshotClick(getContext(), DanMuKuService.gameId);

        // The view tagged 1000 is restored first, and the capture runs 400 ms later on a Handler
        // of the calling thread, after the view switch has been requested.
        DanMuKuViewManager.backToViewByTag(1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatViewHelper.captureScreen();
            }
        }, 400L);
    }

    private void onClickDanmu() {
        EventReporter.reportDanmuClick(getContext(), DanMuKuService.gameId);
        // The shield preference is cleared before the login check, so danmu is unshielded even
        // when the login dialog is shown instead.
        PrefsUtils.putBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME);
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
        } else {
            // Mode 1002 opens view 1303 and mode 1000 exits script mode; any other mode, such as
            // 1001, does nothing here.
            if(DanMuView.currentMode == 1002
                    && DanMuKuService.instance != null){
                DanMuKuViewManager.showView(1303,null);
            }else if(DanMuView.currentMode == 1000
                    && DanMuKuService.instance != null){
                DanMuKuService.instance.exitScriptMode();
            }
        }
    }


    @Override
    public void onEvent(int eventCode, Object... args) {
        // Event 1011 comes through the EventCenter registration in hide and clears the chat red
        // dot.
        if (eventCode == 1011) {
            setChatRedDotVisible(false);
        }
    }

    public void postRefresh() {
        // After 800 ms on the main thread, the head image and the switch label are re-read from
        // login data and the shield preference.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHeadImage();
                if (PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME)) {
                    setDanMuSwitchText(false);
                } else {
                    setDanMuSwitchText(true);
                }
            }
        }, 800L);

    }

    public void setModeNone() {
        // DanMuView.currentMode is static and is read by onClickChat and onClickDanmu to choose
        // their branch.
        DanMuView.currentMode = 1001;
    }
    public void setModeDanmu() {

        DanMuView.currentMode = 1002;
    }
    public void setModeScript() {

        DanMuView.currentMode = 1000;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // A back press is consumed on ACTION_DOWN and returns to the previous view; every other
        // key event, including back's ACTION_UP, goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DanMuKuViewManager.backToLastView();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;

    }
}
