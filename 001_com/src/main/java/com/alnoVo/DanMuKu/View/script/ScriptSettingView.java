/*
 * Settings page built on ActionBarPage, with one switch that turns volume-key control of the
 * script stop button on or off. The switch shows the IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW
 * preference, which defaults to on. SwitchClickListener writes the preference back, and
 * ScriptStopView reads the same key. The back button and back key both return to the previous
 * view, and a blank-area tap returns to the view tagged 1000.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class ScriptSettingView extends ActionBarPage {

    /**
     * Package-private so SwitchClickListener can read and flip its selected state.
     */
    View switchButton;

    public ScriptSettingView(Context context) {
        super(context, null);
        visibleFlag = true;
        View rootView = inflateView();
        container.addView(rootView);

        initViews();
    }

    private View inflateView() {
        View rootView = View.inflate(context, R.layout.float_script_setting, null);

        return rootView;
    }

    @Override
    protected void onClickBack() {
        DanMuKuViewManager.backToLastView();
    }

    private void initViews() {
        initActionBar();

        findViewById(R.id.rl_blank).setOnClickListener(new BlankClickListener(this));

        switchButton = findViewById(R.id.btn_switch);
        // Selected means enabled; the default of true matches ScriptStopView's default for the
        // same key.
        switchButton.setSelected(PrefsUtils.getBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW", true,
                PrefsUtils.PREFS_NAME));
        switchButton.setOnClickListener(new SwitchClickListener(this));
    }

    private void initActionBar() {
        setActionBarTitle(getStringRes(R.string.setting));
        setActionBarRightVisible(false);
    }

    @Override
    public void attach() {
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    protected void onBackKey() {
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public void onBlankClick() {
        super.onBlankClick();
        DanMuKuViewManager.backToViewByTag(1000);
    }

    /**
     * Pausing reapplies the status bar padding from ActionBarPage.
     */
    @Override
    public void pause() {
        applyStatusBarPadding();
    }
}
