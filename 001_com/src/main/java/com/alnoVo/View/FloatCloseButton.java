/*
 * A close button for the H5 game screen that the user can drag. It is added as its own window
 * through WindowManager as soon as it is constructed. Touch events move that window with the
 * finger. On release, a small total movement counts as a click for the listener saved by
 * setOnClickListener, and the button then snaps to the left or right screen edge. All moves
 * rewrite one shared LayoutParams from the latest raw finger position minus the point inside the
 * view where the finger went down.
 */
package com.alnoVo.View;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

/**
 * egret游戏的关闭游戏按钮，用户可拖动
 */
class FloatCloseButton extends ImageView {

    final xxH5GameActivity activity;

    /**
     * 屏幕的宽度
     */
    private final int screenWidth;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float rawY;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float touchDownX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float touchDownY;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 手指按下的x
     */
    private int downRawX;
    /**
     * 手指按下的y
     */
    private int downRawY;

    /**
     * 点击监听器
     */
    private OnClickListener clickListener;

    /**
     * 构造函数
     *
     * @param context
     */
    public FloatCloseButton(xxH5GameActivity activity, Context context) {
        super(context);
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.layoutParams = new WindowManager.LayoutParams();
        this.activity = activity;
        // Must run after layoutParams is created above, since attachToWindow fills it and adds the
        // view with it.
        attachToWindow(context);
    }

    /**
     * 将小悬浮窗view add 到 windowManager
     *
     * @param context
     */
    public void attachToWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setImageResource(R.drawable.xx_icon_egret_close);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so key input and touches outside the button still
        // reach the game window beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, so the
        // button starts at the left edge, 200 pixels down.
        layoutParams.y = 200;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();

                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，小悬浮窗的位置在屏幕的左半边，则横坐标赋值为0,否则设置横坐标为屏幕宽度
                //判断如果离开坐标值跟按下的坐标值比较，小于临界值则判定为点击，否则则判定拖动
                if (Math.abs(rawX - downRawX) < 20 && Math.abs(rawY - downRawY) < 20) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                // Snap rule: x at or left of half the width goes to 0, otherwise to screenWidth.
                // For example, with width 1080 a release at 600 snaps right, and updatePosition
                // then sets x to 1080 minus touchDownX.
                if (rawX <= screenWidth / 2) {
                    rawX = 0;
                } else {
                    rawX = screenWidth;
                }
                updatePosition();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the listener here instead of passing it to View, so the release check in onTouchEvent
     * is the only place that calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    private void updatePosition() {
        // Subtracting the touch-down offset keeps the same spot of the button under the finger.
        // For example, a touch 10 px into the view at raw x 250 gives x 240.
        layoutParams.x = (int) (rawX - touchDownX);
        layoutParams.y = (int) (rawY - touchDownY);
        windowManager.updateViewLayout(this, layoutParams);
    }

}
