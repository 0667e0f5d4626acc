/*
 * Contract for host UI services: floating dialogs addressed by integer id, screen metrics and
 * config, messages given by resource or text, overlay views added with window parameters, layout
 * inflation and the host package name.
 */
package com.veltevio.sdk.group.service;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltevio.sdk.proto.bbs.model.GameConfig;
import com.garrofen.floatwindow.FloatWindow;

public interface UiProvider {


    FloatWindow getDialog(int id);

    void removeDialog(int id);

    void dismissAll();


    ScreenInfo getScreenInfo();

    GameConfig getConfig();


    void showMessageRes(int resId);

    void showMessage(String msg);


    void addOverlayView(WindowManager.LayoutParams windowParams, View view, int id);


    View inflateView(int layoutResId, ViewGroup root);


    String getPackageName();
}
