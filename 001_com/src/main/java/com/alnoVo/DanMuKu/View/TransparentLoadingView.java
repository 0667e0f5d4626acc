/*
 * Floating loading window that only inflates its layout. attach requests a centred system-alert
 * window in RGBA_8888. hide and destroy do nothing, since nothing is registered or held.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.xxnews.R;

/**
 * 透明loading窗口
 */
public class TransparentLoadingView extends BaseFloatView {

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Takes only a context, with no extra argument.
     */
    public TransparentLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_view_transparent_loading,this);
    }
}
