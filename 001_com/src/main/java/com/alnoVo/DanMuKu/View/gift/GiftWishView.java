/*
 * Wish-list page: an action-bar page with a title and close text and no left button. It shows an
 * inflated layout with a request button. Pressing the button calls submitWish, which shows the
 * loading indicator and builds a ResultCallback. Each handler of that callback posts its UI work
 * to the main looper. On success it hides the loading indicator, shows a thank-you toast and
 * returns to the view tagged 1000; on a network error or a failure it only shows a toast.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

/**
 * 心愿单
 *
 */
public class GiftWishView extends ActionBarPage {

    private View wishView;

    public GiftWishView(Context context, Object argument) {
        super(context, argument);
        this.setActionBarTitle("礼包");
        this.hideActionBarLeft();
        this.setActionBarRightText("关闭");
        // isClickAllowed returns the inflated view, which is then added to the container.
        container.addView(isClickAllowed());
    }

    @Override
    protected void onActionBarRightClick() {
        DanMuKuViewManager.backToViewByTag(1000);
    }

    @SuppressLint("InflateParams")
    private View isClickAllowed() {
        // A null parent inflates the layout without attaching it, so the root's layout_ attributes
        // are not applied; container.addView attaches it.
        wishView = LayoutInflater.from(context).inflate(R.layout.float_view_gift_want, null);
        wishView.findViewById(R.id.btn_request_gift).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWish();
            }
        });
        return wishView;
    }

    final void submitWish() {
        showLoading();
        new ResultCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                // Posting through a Handler on the main looper runs the UI work on the main
                // thread, whatever thread the callback comes from.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the success path hides the loading indicator, and it does so before
                        // the toast and the navigation.
                        hideLoading();
                        showToast("提交成功，叉叉会尽快安排！");
                        DanMuKuViewManager.backToViewByTag(1000);
                    }
                });
            }

            @Override
            public void onNetError() {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The network-error path shows the net_error toast and stays on this page.
                        showToast(getContext().getString(R.string.net_error));
                    }
                });
            }

            @Override
            public void onFailure(int resultCode, Object data) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path ignores resultCode and data and shows a generic retry
                        // toast.
                        showToast("提交失败，请重新请求");
                    }
                });
            }

        };
    }


    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press goes to the view tagged 1000, the same target as the close button.
            DanMuKuViewManager.backToViewByTag(1000);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void attach() {
        this.setClickBlankType(2);
        // Unlike the full-screen dialogs, no width or height is set here; only the type, the
        // format and center gravity.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }
}
