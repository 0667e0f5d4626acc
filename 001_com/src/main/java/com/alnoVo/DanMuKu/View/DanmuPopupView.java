/*
 * Floating window that centers a caller-supplied content view inside the blank area of
 * view_plugin_parent. Pressing back returns DanMuKuViewManager to the view tagged 1000. A tap on
 * the blank area first calls ActivityStack.hideSoftInput and goes back only when that call returns
 * false.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

public class DanmuPopupView extends BaseFloatView {

    RelativeLayout blankLayout;

    public DanmuPopupView(Context context, View contentView) {
        super(context, contentView);
        LayoutInflater.from(context).inflate(R.layout.view_plugin_parent, this);
        blankLayout = (RelativeLayout) findViewById(R.id.rl_blank);
        blankLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ActivityStack.hideSoftInput(context, DanmuPopupView.this)) {
                    DanMuKuViewManager.backToViewByTag(1000);
                }
            }
        });
        blankLayout.setGravity(Gravity.CENTER);
        // addView throws while contentView still has a parent. The fallback casts that parent to
        // RelativeLayout, empties it and adds the view again, printing any failure.
        try {
            blankLayout.addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                RelativeLayout layout = (RelativeLayout) contentView.getParent();
                layout.removeAllViews();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                blankLayout.addView(contentView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    @Override
    public void attach() {
        setClickBlankType(2);
        // New params on each attach: a centered phone-type window with RGBA_8888, and every other
        // field left at its default.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }


    @Override
    public void hide() {

    }

    @Override
    public void destroy() {
        // Removes the content view from this popup, so it no longer has a parent here.
        blankLayout.removeAllViews();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                DanMuKuViewManager.backToViewByTag(1000);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
