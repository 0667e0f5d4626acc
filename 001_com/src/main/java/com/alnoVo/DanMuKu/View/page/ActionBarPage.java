/*
 * A floating page with an action bar. The constructor inflates a shared layout into the page and
 * sends the back, left-text and right buttons through one listener. That listener drops clicks
 * while loading or within a second of the last accepted click, then calls hooks that are empty
 * here for subclasses to override. Subclasses put their body into the container and toggle the
 * loading, no-data and no-network overlays. switchPageForward and switchPageBackward slide one
 * view out and another in, then remove the old view and notify an OnFinishListener. Back-key
 * presses are consumed and routed to onBackKey.
 */
package com.alnoVo.DanMuKu.View.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

public class ActionBarPage extends BaseFloatView {

    public Context mContext;
    protected BaseFloatView rootView;
    public RelativeLayout container;

    @SuppressLint("InflateParams")
    public ActionBarPage(Context context, Object arg) {
        super(context, arg);
        mContext = context;

        // 用最外层的View写成布局的View
        LayoutInflater.from(mContext).inflate(R.layout.view_guild_create_root, this);
        // Inflating with this as the root attaches the layout's children to the page itself, so
        // rootView is the page and every later findViewById searches that layout.
        rootView = this;

        // addContent appends subclass views here.
        container = (RelativeLayout) rootView.findViewById(R.id.rl_container);

        // Needs rootView set first, because it looks up root_view through it.
        applyStatusBarPadding();

        // The no-network view is itself the retry target and calls the onNoNetRetry hook, which
        // does nothing here.
        rootView.findViewById(R.id.ll_no_net).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoNetRetry();
            }
        });

        // 设置相应的action事件
        rootView.findViewById(R.id.btn_action_bar_left).setOnClickListener(clickListener);
        // All three action buttons share clickListener, which tells them apart by view id, so they
        // share one loading check and one click window.
        rootView.findViewById(R.id.btn_action_bar_right).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_action_bar_left_text).setOnClickListener(clickListener);

        // Any touch on the action bar hides the soft keyboard.
        rootView.findViewById(R.id.layout_actionbar).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityStack.hideSoftInput(mContext, ActionBarPage.this);
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });

        // A tap on the blank area goes through onBlankClick, which subclasses may override.
        rootView.findViewById(R.id.rl_blank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlankClick();
            }
        });
    }

    /**
     * Overrides the BaseFloatView hook so that tapping outside the content only dismisses the
     * keyboard.
     */
    @Override
    protected void onBlankClick() {

        ActivityStack.hideSoftInput(mContext, ActionBarPage.this);
    }

    /**
     * Public so callers can re-run DanMuViewSizer on root_view, for example after a size change.
     */
    public void applyStatusBarPadding() {
        View mainView = rootView.findViewById(R.id.root_view);
        DanMuViewSizer.sizeDanMuView(mContext, mainView);
    }

    /**
     * Returns the page itself, because the layout was inflated into it.
     */
    public View getView() {
        return rootView;
    }

    /**
     * Empty hook for the back button, reached only through clickListener's loading and one-second
     * checks.
     */
    protected void onClickBack() {

    }

    public String getStringRes(int id) {

        return mContext.getString(id);
    }

    protected void setActionBarTitle(String title) {

        TextView tv = (TextView) rootView.findViewById(R.id.tv_action_bar_title);
        tv.setText(title);
    }

    /**
     * Views are added in call order, so later ones are drawn on top inside the RelativeLayout
     * unless their layout rules place them apart.
     */
    protected void addContent(View view) {

        container.addView(view);
    }

    /**
     * 设置右上角的按钮是否显示
     */
    protected void setActionBarRightVisible(boolean visible) {

        // GONE rather than INVISIBLE, so the hidden button gives up its space in the bar.
        if (visible) {
            rootView.findViewById(R.id.btn_action_bar_right).setVisibility(VISIBLE);
        } else {
            rootView.findViewById(R.id.btn_action_bar_right).setVisibility(GONE);
        }
    }

    /**
     * 设置actionbar右键的文字，同时设置成可见
     */
    public void setActionBarRightText(String text) {

        // The text sits inside the button container, so the container is made visible as well.
        TextView right = (TextView) rootView.findViewById(R.id.tv_action_bar_right);
        right.setText(text);

        rootView.findViewById(R.id.btn_action_bar_right).setVisibility(VISIBLE);
    }

    /**
     * 不显示左上角的返回按钮
     */
    public void hideActionBarLeft() {

        // Both left variants are hidden; showActionBarLeft or setActionBarLeftText later show
        // exactly one of them.
        rootView.findViewById(R.id.btn_action_bar_left).setVisibility(GONE);
        rootView.findViewById(R.id.btn_action_bar_left_text).setVisibility(GONE);
    }

    public void hideActionBarRight() {

        rootView.findViewById(R.id.btn_action_bar_right).setVisibility(GONE);
    }

    public void showLoading() {

        rootView.findViewById(R.id.view_loading).setVisibility(VISIBLE);
        // While set, clickListener ignores every action-bar click until hideLoading clears it.
        loading = true;
    }

    public void hideLoading() {

        rootView.findViewById(R.id.view_loading).setVisibility(GONE);
        loading = false;
    }

    public void showNoNet() {

        rootView.findViewById(R.id.ll_no_net).setVisibility(VISIBLE);
    }

    public void showToast(String toast) {

        ToastUtil.show(toast);
    }

    /**
     * Package-private and written only by showLoading and hideLoading.
     */
    boolean loading = false;

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Checked before the click window, so a click dropped while loading does not use it
            // up. For example, a click at 0 ms while loading is ignored, and a click at 200 ms
            // after hideLoading is still accepted.
            if (loading) {
                return;
            }

            if (!isClickAllowed()) {
                return;
            }

            // Ids other than the three buttons fall through and do nothing.
            switch (v.getId()) {
                case R.id.btn_action_bar_left:
                    onClickBack();
                    break;
                case R.id.btn_action_bar_right:
                    onActionBarRightClick();
                    break;
                case R.id.btn_action_bar_left_text:
                    onActionBarLeftTextClick();
                    break;
            }
        }
    };

    /**
     * 设置左上角显示相應的与文字，点击时触发onActionBarLeftTextClick
     */
    public void setActionBarLeftText(String text) {

        TextView left = (TextView) rootView.findViewById(R.id.tv_action_bar_left_text);
        left.setText(text);

        // The text button and the back arrow are kept exclusive; showActionBarLeft reverses this.
        rootView.findViewById(R.id.btn_action_bar_left_text).setVisibility(VISIBLE);
        rootView.findViewById(R.id.btn_action_bar_left).setVisibility(GONE);
    }

    protected void showActionBarLeft() {

        rootView.findViewById(R.id.btn_action_bar_left).setVisibility(VISIBLE);
        rootView.findViewById(R.id.btn_action_bar_left_text).setVisibility(GONE);
    }

    /**
     * Empty hooks for the left-text and right buttons; subclasses override them.
     */
    protected void onActionBarLeftTextClick() {

    }

    protected void onActionBarRightClick() {

    }

    public void showNoData() {

        rootView.findViewById(R.id.view_no_data).setVisibility(VISIBLE);
    }

    public void hideNoData() {

        rootView.findViewById(R.id.view_no_data).setVisibility(GONE);
    }

    /**
     * Only sets the text; visibility is still controlled by showNoData and hideNoData.
     */
    protected void setNoDataText(String text) {

        View view = rootView.findViewById(R.id.view_no_data);
        TextView tv = (TextView) view.findViewById(R.id.tv_no_data_text);
        tv.setText(text);
    }

    public void onNoNetRetry() {

    }

    /**
     * Starts at 0, so the first click is always allowed.
     */
    private long lastClickTime;

    // 一秒内只响应一次点击
    private boolean isClickAllowed() {

        long current = System.currentTimeMillis();
        // The gap must be strictly over 1000 ms. After a click accepted at 5000, a click at 6000
        // is rejected and one at 6001 is accepted. Rejected clicks leave lastClickTime unchanged,
        // so the window counts from the last accepted click.
        if (current - lastClickTime > 1000) {
            lastClickTime = current;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves horizontally by minus DanMuViewSizer.lastWidth, read at call time, over 400 ms. For
     * example, x=0 with lastWidth 1080 runs from 0 to -1080 relative to the view's own position.
     */
    public Animation createSlideOutLeft(int x) {

        TranslateAnimation mSlideOutLeft = new TranslateAnimation(x, x - DanMuViewSizer.lastWidth, 0, 0);
        mSlideOutLeft.setDuration(400);
        return mSlideOutLeft;
    }

    /**
     * Same motion as createSlideOutLeft; switchPageForward uses it for the outgoing view.
     */
    public Animation createSlideOutLeftEdge(int x) {

        TranslateAnimation mSlideOutLeft = new TranslateAnimation(x, x - DanMuViewSizer.lastWidth, 0, 0);
        mSlideOutLeft.setDuration(400);
        return mSlideOutLeft;
    }

    /**
     * The mirror of createSlideOutLeft: it starts lastWidth to the left of x and ends at x.
     */
    public Animation createSlideInFromLeft(int x) {

        TranslateAnimation tranalate = new TranslateAnimation(x - DanMuViewSizer.lastWidth, x, 0, 0);
        tranalate.setDuration(400);
        return tranalate;
    }

    /**
     * Moves right by lastWidth, for example from 0 to 1080.
     */
    public Animation createSlideOutRight(int x) {

        TranslateAnimation tranalate = new TranslateAnimation(x, DanMuViewSizer.lastWidth + x, 0, 0);
        tranalate.setDuration(400);
        return tranalate;
    }

    /**
     * The outgoing view slides left from its left edge and the incoming view from the outgoing
     * view's right edge. With from at left 0, right 1080 and lastWidth 1080, from moves 0 to -1080
     * and to moves 1080 to 0, so they travel side by side.
     */
    public void switchPageForward(final ViewGroup parent, final View from, final View to,
            final OnFinishListener listener) {

        Animation out = createSlideOutLeftEdge(from.getLeft());
        final Animation anim2 = createSlideOutLeft(from.getRight());
        out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // to is attached only when the out animation starts, so it must not already have a
                // parent, or addView throws.
                parent.addView(to);
                to.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posted to a Handler on the current thread, so removal and the callback run after
                // onAnimationEnd returns instead of inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // A failed removal is only logged, so the listener is still notified.
                        try {
                            parent.removeView(from);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                });

            }
        });

        // Starting the out animation drives everything else; nothing changes in parent before this
        // call.
        from.startAnimation(out);
    }

    /**
     * Both animations are based on from.getLeft(). With left 0 and lastWidth 1080, from moves 0 to
     * 1080 and to moves -1080 to 0.
     */
    public void switchPageBackward(final ViewGroup parent, final View from, final View to,
            final OnFinishListener listener) {

        final Animation in = createSlideInFromLeft(from.getLeft());
        final Animation anim2 = createSlideOutRight(from.getLeft());
        // The outgoing animation's listener drives the switch, as in switchPageForward.
        anim2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                parent.addView(to);
                to.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            parent.removeView(from);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                });

            }
        });

        from.startAnimation(anim2);
    }

    /**
     * Empty hook called from dispatchKeyEvent for a back-key press.
     */
    protected void onBackKey() {

    }

    /**
     * Lifecycle overrides from BaseFloatView that do nothing here.
     */
    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the DOWN event of the back key is consumed. The matching UP and all other keys go
        // to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            onBackKey();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
