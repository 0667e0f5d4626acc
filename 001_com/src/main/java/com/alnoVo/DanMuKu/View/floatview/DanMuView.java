/*
 * send accepts comments from any thread and posts them to the main thread. There, showItem builds
 * a styled TextView, asks pickLane for a row and animates the view across the screen. Lane timing
 * is kept in laneFreeAt, which only the posted main-thread code touches. While the user shields
 * danmaku, comments from others never appear; they only raise the unread count and the floating
 * button's dot.
 */
package com.alnoVo.DanMuKu.View.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.app.protocol.DanMuItem;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

/**
 * The bullet comment layer (view 1405): a window over the upper half of the screen that takes no
 * touches. Each comment flies from the right edge to the left one in its own lane.
 */
public class DanMuView extends BaseFloatView {

    private static final String TAG = "DanMuView";

    /** Time in ms a comment takes to cross the screen; set by DanMuKuViewManager.init. */
    public static int duration = 6000;

    /** Connection of the danmu channel: 1000 network error, 1002 connected. */
    public static int eventCode = 1000;

    /** Overlay mode: 1000 script, 1001 none, 1002 danmaku. */
    public static int currentMode = 1001;

    /** Colours of DanmuColor, by number: white, yellow, green, blue, red, purple. */
    private static final int[] COLORS = {Color.WHITE, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3,
            0xFFF44336, 0xFF9C27B0};

    private static final int SPEAKER_COLOR = 0xFFFF9800;

    private static final int TEXT_SIZE_SP = 16;

    /**
     * Cap on comments on screen at once. Once it is reached, new comments are dropped, not queued.
     */
    private static final int MAX_ITEMS = 60;

    public FrameLayout container;

    /**
     * Bound to the main looper, so posts from worker threads reach the views on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** Per lane, the time from which a new comment no longer runs into the previous one. */
    private long[] laneFreeAt = new long[0];

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, Object data) {
        super(context, data);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Type 5 makes blank taps do nothing; the window takes no touches anyway.
        setClickBlankType(5);
    }

    @Override
    public void attach() {
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.TRANSLUCENT;
        // The layer never takes focus or touches: the game below keeps them.
        winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        winLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height is used when the manager already knows it; otherwise the window
        // wraps its content. This runs from the base constructor.
        winLayoutParams.height = DanMuKuViewManager.halfScreenHeight > 0
                ? DanMuKuViewManager.halfScreenHeight : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shows a comment. msg.obj is the DanMuItem, msg.what its level (0 normal, 1 speaker, 2
     * system). May be called from any thread.
     */
    public void send(int id, Message msg, final SenderType who) {
        // A message whose obj is not a DanMuItem is ignored.
        if (msg == null || !(msg.obj instanceof DanMuItem)) {
            return;
        }
        final DanMuItem item = (DanMuItem) msg.obj;
        final int level = msg.what;
        Logger.debug(TAG, "send " + id + " from " + who);

        // Comments of others are only counted while the user has switched danmaku off.
        if (who == SenderType.other
                && PrefsUtils.getBoolean("isDanmuShield", false, PrefsUtils.PREFS_NAME)) {
            DanMuKuService.unreadDanmuCount++;
            // the floating button shows its unread dot
            SmallFloatView.showRedDot();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SmallFloatView.refreshRedDot();
                }
            });
            return;
        }
        // item and level were copied into finals above, so the posted Runnable never reads the
        // Message again.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showItem(item, level, who);
            }
        });
    }

    private void showItem(DanMuItem item, int level, SenderType who) {
        // An empty text or a full container both drop the comment without notice.
        if (TextUtils.isEmpty(item.getContent()) || container.getChildCount() >= MAX_ITEMS) {
            return;
        }
        final TextView textView = new TextView(context);
        // With a nickname the line reads "nick: text"; without one it shows only the content.
        String text = TextUtils.isEmpty(item.getNickName())
                ? item.getContent() : item.getNickName() + ": " + item.getContent();
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        int padding = dp(4);
        textView.setPadding(padding, 0, padding, 0);

        if (who == SenderType.self) {
            int color = DanMuKuService.danmuColor;
            textView.setTextColor(COLORS[color >= 0 && color < COLORS.length ? color : 0]);
            // The user's own comments are framed.
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(dp(1), Color.WHITE);
            frame.setCornerRadius(dp(4));
            textView.setBackgroundDrawable(frame);
        } else if (level == 1) {
            textView.setTextColor(SPEAKER_COLOR);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextColor(Color.WHITE);
        }

        // The width fits the single line exactly. At density 2, a 200 px text plus 2×8 px padding
        // plus 4 px gives 220 px.
        int itemWidth = (int) textView.getPaint().measureText(text) + padding * 2 + dp(2);
        // The row height is 1.5 times the text size: 24 dp, which is 48 px at density 2.
        int lineHeight = dp(TEXT_SIZE_SP) * 3 / 2;
        int screenWidth = DanMuKuViewManager.screenWidth > 0
                ? DanMuKuViewManager.screenWidth : getResources().getDisplayMetrics().widthPixels;

        int lane = pickLane(itemWidth, screenWidth, lineHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, lineHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The lane index times the row height gives the top offset, so lanes stack down from the
        // top.
        params.topMargin = lane * lineHeight;
        container.addView(textView, params);

        // The view moves from x = screenWidth, just past the right edge, to x = -itemWidth, fully
        // past the left. Each comment therefore covers screenWidth + itemWidth px in duration ms,
        // which is the speed pickLane assumes.
        TranslateAnimation fly = new TranslateAnimation(Animation.ABSOLUTE, screenWidth,
                Animation.ABSOLUTE, -itemWidth, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        fly.setDuration(duration);
        fly.setInterpolator(new LinearInterpolator());
        // Filling after keeps the view at its end position until it is removed, so it does not
        // flash back at its layout spot.
        fly.setFillAfter(true);
        fly.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after the animation pass, not inside it.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.clearAnimation();
                        container.removeView(textView);
                    }
                });
            }
        });
        textView.startAnimation(fly);
    }

    /**
     * The first lane that is free now, or the one that gets free first. A lane is free once the
     * previous comment has moved fully in from the right edge.
     */
    private int pickLane(int itemWidth, int screenWidth, int lineHeight) {
        // The height comes from the laid-out container, else half the screen, else eight rows.
        int height = container.getHeight() > 0 ? container.getHeight()
                : (DanMuKuViewManager.halfScreenHeight > 0 ? DanMuKuViewManager.halfScreenHeight
                : lineHeight * 8);
        // For example, 720 px / 48 px gives 15 lanes; there is always at least one.
        int lanes = Math.max(1, height / lineHeight);
        if (laneFreeAt.length != lanes) {
            laneFreeAt = new long[lanes];
        }
        long now = SystemClock.uptimeMillis();
        int lane = 0;
        // The loop stops at the first lane that is free now. Otherwise it ends on the lane with
        // the earliest free time, and the lower index wins ties.
        for (int i = 0; i < lanes; i++) {
            if (laneFreeAt[i] <= now) {
                lane = i;
                break;
            }
            if (laneFreeAt[i] < laneFreeAt[lane]) {
                lane = i;
            }
        }
        // A busy lane is booked from its free time, not from now. The animation itself still
        // starts at once.
        long start = Math.max(now, laneFreeAt[lane]);
        // The lane stays busy while the comment travels its own width plus 16 dp. For example:
        // 6000 × (220 + 32) / (1080 + 220) gives 1163 ms. The long cast keeps the product from
        // overflowing int.
        laneFreeAt[lane] = start + (long) duration * (itemWidth + dp(16)) / (screenWidth + itemWidth);
        return lane;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 makes it 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void destroy() {
        // Drops pending showItem and red-dot posts so that none of them run after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Animations are cleared first so the views stop moving before they leave the
            // container.
            child.clearAnimation();
        }
        container.removeAllViews();
    }
}
