/*
 * A draggable overlay button added through WindowManager. The constructor inflates the layout,
 * takes the window size from it, schedules an idle animation, builds the window params in attach
 * and starts an EdgeSnapTask. Touches are sorted into tap, drag and long press: a delayed message
 * 131073 calls onLongPress unless movement beyond the system touch slop, or a release, removes it
 * first. A release within 20 px of the down point opens the menu; otherwise the position is saved
 * in the static lastX/lastY and snapped again. The red-dot state is held in static fields so that
 * refreshRedDot and showRedDot work without an instance, and event 1011 hides the dot.
 */
package com.alnoVo.DanMuKu.View.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.DanMuKu.View.FloatViewHelper;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.GameInstallChecker;
import com.garrofen.cloudconfig.PreferenceStore;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.util.Iterator;

/**
 * 小悬浮窗：可拖动，点击打开弹幕菜单
 */
public class SmallFloatView extends BaseFloatView implements com.garrofen.view.callback.FloatViewCallback {
    /**
     * This is the per-axis tolerance, in pixels, that ACTION_UP uses to tell a tap from a drag. It
     * is separate from the device's scaled slop, which ACTION_MOVE uses.
     */
    private static final int TOUCH_SLOP = 20;
    /**
     * Set through setParams (attach passes winLayoutParams) and changed in place by
     * updatePosition. It is null until attach runs.
     */
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    LinearLayout smallWindowLayout;
    private Handler animHandler;
    /**
     * Width and height are read from the inflated layout's params, so a layout declaring
     * match_parent or wrap_content gives Android's negative size constants here.
     */
    public int floatWidth;
    public int floatHeight;
    /**
     * These are static so that a new float view starts where the last one was released. Both start
     * at -10, and attach treats both being negative as "use the default position".
     */
    public static int lastX = -10;
    public static int lastY = -10;
    /**
     * The tick is also the message code for animHandler. Each release increments it, so an older
     * delayed message arrives with a stale code and is ignored. For example, a release at tick 0
     * makes it 1, and the pending message 0 no longer starts the animation.
     */
    int animationTick = 0;
    private final int animDuration = getResources().getInteger(R.integer
            .small_float_animation_duration);
    /**
     * These are static so the static refreshRedDot can reach them; every new instance overwrites
     * them with its own views.
     */
    static ImageView disconnectTipView;
    static ImageView unreadTipView;
    boolean animating = false;

    /**
     * rawX/rawY hold the finger's latest screen position, and touchOffset holds where the finger
     * sits inside the view, so dragging keeps the view under the finger.
     */
    private float rawX, rawY;
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * menuRequested is set by onLongPress and cleared on every ACTION_DOWN.
     */
    private boolean menuRequested;
    private float downRawX;
    private float downRawY;

    /**
     * This static flag makes the preference-driven red dot apply only once per process.
     */
    private static boolean smallFloatHintShown;
    private static boolean redDotPending = false;
    private GameInstallChecker scriptHelper;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 131073) {
                onLongPress();
            }
        }
    };


    public SmallFloatView(Context c, Object parent) {
        super(c, parent);

        windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(c).inflate(R.layout.view_danmuku_smallfloat, this);
        smallWindowLayout = (LinearLayout) findViewById(R.id.small_window_layout);
        disconnectTipView = (ImageView) findViewById(R.id.float_window_unconnect_tip);
        unreadTipView = (ImageView) findViewById(R.id.float_window_unread_tip);
        //计算floatview的宽高
        floatWidth = findViewById(R.id.all_window_layout).getLayoutParams().width;
        floatHeight = findViewById(R.id.all_window_layout).getLayoutParams().height;
        animHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == animationTick && smallWindowLayout != null) {
                    smallWindowLayout.setBackgroundResource(R.anim.small_float_animation);
                    AnimationDrawable anim = (AnimationDrawable) smallWindowLayout.getBackground();
                    anim.start();
                    animating = true;
                }
                super.handleMessage(msg);
            }
        };
        // The first idle animation fires after animDuration ms with code 0, which matches the
        // starting tick.
        animHandler.sendEmptyMessageDelayed(animationTick, animDuration);
        refreshRedDot();

        clickBlocked = true;

        // attach builds winLayoutParams and passes them to setParams, so layoutParams is set
        // before any ACTION_MOVE reaches updatePosition.
        attach();

        new EdgeSnapTask(this).execute();

        this.scriptHelper = new GameInstallChecker(context);
    }

    private boolean exceedsTouchSlop(float downLastDx, float downLastDy) {
        final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // This is the Euclidean distance from the down point. For example, dx 6 and dy 8 give 10,
        // which is compared against the device's scaled slop.
        double d = Math.sqrt(downLastDx * downLastDx + downLastDy * downLastDy);
        return d >= slop;
    }

    /**
     * 拖拽
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当触屏时手指想对于该控件左上角的横纵坐标
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                menuRequested = false;

                //当前时手指触屏所在点相对于屏幕左上角的坐标
                rawX = event.getRawX();
                rawY = event.getRawY();
                // The long-press message is queued for the system long-press timeout; moving past
                // the slop, releasing, or cancelling removes it.
                uiHandler.sendEmptyMessageDelayed(131073, ViewConfiguration.getLongPressTimeout());
                if (animating) {
                    smallWindowLayout.setBackgroundResource(R.drawable.small_float);
                } else {
                    smallWindowLayout.setBackgroundResource(R.drawable.small_float);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Only movement past the slop counts as a drag: it cancels the long press and
                // moves the window. The "moving" background is set on every move, even below the
                // slop.
                if (exceedsTouchSlop(downRawX - rawX, downRawY - rawY)) {
                    uiHandler.removeMessages(131073);
                    updatePosition();
                }
                smallWindowLayout.setBackgroundResource(R.drawable.small_float_move);
                break;
            case MotionEvent.ACTION_UP:
                // rawX/rawY are the last MOVE or DOWN position, not the UP position. For example,
                // down at (100,200) with the last move at (115,190) is a tap, while (125,200) is a
                // drag.
                if (downRawX <= rawX + TOUCH_SLOP && downRawX >= rawX - TOUCH_SLOP
                        && downRawY <= rawY + TOUCH_SLOP && downRawY >= rawY - TOUCH_SLOP) {
                    // If onLongPress set menuRequested during this press, the release does not open the menu.
                    if (!menuRequested)
                        openMenu();
                } else {
                    // The drop point is taken from the UP event itself, then stored statically and
                    // snapped to the edge.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    new EdgeSnapTask(this).execute();
                }
                smallWindowLayout.setBackgroundResource(R.drawable.small_float);
                // Bumping the tick discards any earlier pending animation message and schedules a
                // fresh one.
                animationTick++;
                animHandler.sendEmptyMessageDelayed(animationTick, animDuration);
                uiHandler.removeMessages(131073);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel saves the position but does not snap it to the edge.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                uiHandler.removeMessages(131073);
                break;
        }
        return true;
    }


    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    private void updatePosition() {
        // For example, with the finger at (30,40) inside the view and at (500,600) on screen, the
        // window moves to (470,560). Gravity is LEFT|TOP, so x and y count from the top-left
        // corner.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        // Any exception from updateViewLayout is swallowed, so a move during which the update
        // fails just leaves the window where it was.
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        }
    }

    //打开菜单
    private void openMenu() {
        // The first click is recorded in preferences under KEY_HAS_CLICK_SMALL_FLOAT.
        new PreferenceStore(AppContext.get()).putBoolean("KEY_HAS_CLICK_SMALL_FLOAT", true);
        FloatViewHelper helper = (FloatViewHelper) DanMuKuViewManager.findViewByTag(1301);
        // The menu (view 1001) opens only when the view tagged 1301 is absent or not showing.
        if (helper == null || !helper.isShowing) {
            EventReporter.reportFWindowFClick(getContext(), DanMuKuService.gamePackageName);
            if (DanMuKuViewManager.containerLayout != null) {
                DanMuKuViewManager.containerLayout.setVisibility(View.VISIBLE);
            }
            DanMuKuViewManager.showView(1001, null);
            // The red-dot preference is cleared only if the dot is visible at the time of the
            // click, so refreshRedDot will not show it again from that preference.
            if (unreadTipView.getVisibility() == View.VISIBLE) {
                PrefsUtils.putBoolean("IS_SHOW_SMALL_FLOAT_VIEW_RED_DOT", false);
            }
            hideRedDot();
        }
    }

    final void onLongPress() {
        // The flag is set first so that the ACTION_UP ending this press does not also open the
        // menu.
        menuRequested = true;
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showLoginDialog(context.getString(R.string.need_login_to_run_script));
        } else {
            //试着自动加载

            boolean foundEditScript = false;

            if (DanMuKuService.scriptInfo != null) {
                // The first plugin script id that has progress info is run, and the loop stops
                // there.
                Iterator iterator = DanMuKuService.scriptInfo.getPluginScriptIds().iterator();
                while (iterator.hasNext()) {
                    int appId = (Integer) iterator.next();
                    if (scriptHelper.getProgressInfo(appId) == null)
                        continue;
                    PluginRunner.getInstance().run(context, appId, DanMuKuService.gamePackageName, true);
                    foundEditScript = true;
                    break;
                }
                // If plugin scripts exist but none has progress info, a tip dialog names the icon
                // text, which defaults to "高级".
                if (DanMuKuService.scriptInfo.getPluginScriptCount() > 0 && !foundEditScript) {
                    String editScriptIcon = PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级");
                    String body = StringUtils3.format(context.getString(R.string.long_press_open_plugin_tips),
                            editScriptIcon, editScriptIcon);
                    DanMuKuViewManager.showDialog2(
                            "安装高级脚本提示",
                            body,
                            "",
                            "我知道了",
                            null, null, true
                    );
                }
            }

            // If there is no script info or the count is zero, a toast is shown instead. A
            // non-null info with a count of zero skips the block above and lands here.
            if (DanMuKuService.scriptInfo == null || DanMuKuService.scriptInfo.getPluginScriptCount() == 0) {
                String editScriptIcon = PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级");
                String fmtText = StringUtils3.format(context.getString(R.string.no_plugin_script), editScriptIcon);
                ToastUtils.show(context, fmtText, true);
            }
        }
    }


    public static void refreshRedDot() {
        if (unreadTipView != null) {
            // The unread dot is shown only when the shield setting is on, showRedDot has set the
            // pending flag, the unread count is non-zero and the danmu connection is up. This
            // method only ever makes the dot visible.
            if ((PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.danmuSettings)) && redDotPending && DanMuKuService.unreadDanmuCount != 0 &&
                    DanMuKuService.danmuConnected) {
                unreadTipView.setVisibility(View.VISIBLE);
            }
            // The stored red-dot preference is consulted once per process. After that, only the
            // unread condition above can show the dot.
            if (!smallFloatHintShown) {
                if (PrefsUtils.getBoolean("IS_SHOW_SMALL_FLOAT_VIEW_RED_DOT", false))
                    unreadTipView.setVisibility(View.VISIBLE);

                smallFloatHintShown = true;
            }
        }
        // The pending flag is cleared whether or not a view exists, so a showRedDot made before
        // any view exists is dropped.
        redDotPending = false;
    }

    private void hideRedDot() {
        if (unreadTipView != null) {
            unreadTipView.setVisibility(View.INVISIBLE);
            // The pending flag is reset only when a tip view exists.
            redDotPending = false;
        }
    }

    public static void showRedDot() {
        // This only marks the dot as pending; it appears on the next refreshRedDot if the other
        // conditions hold.
        redDotPending = true;
    }

    @Override
    public void hide() {
        // hide registers for event 1011 and destroy unregisters, so the event can only hide the
        // red dot after hide has been called.
        EventCenter.getInstance().register(1011, this);
    }

    @Override
    public void destroy() {
        EventCenter.getInstance().unregister(1011, this);
    }

    @Override
    public void attach() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A fresh params object is built on each attach, sized from floatWidth and floatHeight.
        this.winLayoutParams = new WindowManager.LayoutParams();
        this.winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        this.winLayoutParams.format = PixelFormat.RGBA_8888;
        this.winLayoutParams.flags = 40;
        this.winLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.winLayoutParams.width = this.floatWidth;
        this.winLayoutParams.height = this.floatHeight;
        // The default position applies only when both saved values are negative. It puts x at the
        // screen width and y at half the height minus 105 dp; for example, 1920 px tall at density
        // 3 gives 960 − 315 = 645.
        if ((lastX < 0) && (lastY < 0)) {
            this.winLayoutParams.x = outMetrics.widthPixels;
            this.winLayoutParams.y = (outMetrics.heightPixels / 2 - (int) (105.0F * outMetrics.density));
        } else {
            this.winLayoutParams.x = lastX;
            this.winLayoutParams.y = lastY;
        }
        setParams(this.winLayoutParams);
    }

    @Override
    protected void onBlankClick() {
        // clickBlocked is set before the base class handles the blank click.
        this.clickBlocked = true;
        super.onBlankClick();
    }

    @Override
    public void onEvent(int eventCode, Object[] args) {
        // Event 1011 is the only event handled; any other code is ignored.
        if (eventCode == 1011) {
            //hide red dot
            hideRedDot();
        }
    }
}
