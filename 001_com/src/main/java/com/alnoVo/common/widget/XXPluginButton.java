/*
 * Shows a status button for a plugin item that is a game (type 0) or a script (type 1). setData
 * picks which checker to query, and each show method sets buttonState together with the label and
 * background, so clicks are routed to match what is shown. A click calls the listener's secondary
 * action when installed and its primary action otherwise. Clicks are dropped while pendingFlag is
 * set by the install callbacks. While attached to a window, the button listens on EventBus for
 * script task events about its own item and updates its state.
 */
package com.alnoVo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptInfo;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.download.InstallCallback;
import com.alnoVo.download.ScriptInstallCallback;
import com.alnoVo.module.script.event.ScriptTaskEvent;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.garrofen.utils.VersionUtils;
import com.xxnews.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XXPluginButton extends FrameLayout {

    /** states of the button: 1001 installed, 1002 install, 1003 update */
    int buttonState = 1002;
    /** whether is showing status, default false */
    boolean showStatus = false;
    /**
     * Set by install progress or start, cleared on finish, failure or uninstall; while true,
     * clicks are ignored.
     */
    boolean pendingFlag;
    /**
     * The only clickable part of the button; it also carries the current label and background.
     */
    private TextView statusText;
    PluginStateListener stateListener;
    /**
     * Set by setData; every refresh and event handler reads the type and info from it.
     */
    PluginItem pluginItem;

    /** install checker for games */
    private GameInstallChecker gameInstallChecker;
    /** install checker for scripts */
    private UserAddedScriptDao pluginInstallChecker;

    public XXPluginButton(Context context) {
        super(context);
        // Both constructors inflate the layout, so statusText is non-null once construction ends.
        initView();
    }

    public XXPluginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_plugin_button, this);
        statusText = (TextView) this.findViewById(R.id.xx_widget_plugin_button_tv);
        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set when initView uses it.
        statusText.setOnClickListener(clickListener);
    }

    public XXPluginButton setShowStatus(boolean visible) {
        // When true, a primary click switches the label to connecting immediately, before any
        // install event arrives.
        showStatus = visible;
        return this;
    }

    /**
     * Any type other than 0 or 1 leaves the current label and buttonState unchanged.
     */
    public void setData(PluginItem item) {
        pluginItem = item;
        // 0: game, 1: script
        if (pluginItem.getInfo().getType() == 0) {
            refreshGameState();
        } else if (pluginItem.getInfo().getType() == 1) {
            refreshPluginState();
        }
    }

    /** refresh game button state */
    final void refreshGameState() {
        // Created once per button on the first refresh and then reused.
        if (gameInstallChecker == null) {
            gameInstallChecker = new GameInstallChecker(getContext());
        }
        PluginInfo game = pluginItem.getInfo().getPluginInfo();

        // If the package is installed and the exact game matches, the button shows installed. If
        // VersionUtils.compare(installed version, item version) returns -1, it shows update. Any
        // other result, or a missing package, shows install.
        if (gameInstallChecker.isInstalled(game.getPackageName())) {
            if (gameInstallChecker.isInstalled(game)) {
                showInstalledState();
            } else if (VersionUtils.compare(gameInstallChecker.getInstalled(game.getPackageName()).getSource().getVersion(), game.getVersion()) == -1) {
                showUpdateState();
            } else {
                showInstallState();
            }
        } else {
            // 没有安装
            showInstallState();
        }
    }

    /** refresh plugin button state */
    final void refreshPluginState() {

        // Created once per button on the first refresh and then reused.
        if (pluginInstallChecker == null) {
            pluginInstallChecker = new UserAddedScriptDao(getContext());
        }

        ScriptInfo script = pluginItem.getInfo().getScriptInfo();
        // A script counts as installed only if its id exists in the user-added script DAO.
        if (!pluginInstallChecker.existsBySid(script.getId())) {
            showInstallState();
        } else {
            showInstalledState();
        }
    }

    private void showInstallState() {
        // buttonState is updated with the visuals so the click listener routes by what is shown.
        buttonState = 1002;
        statusText.setText(R.string.install);
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_selector);
        statusText.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }

    private void showInstalledState() {
        // 1001 is the only state that routes clicks to onSecondaryAction.
        buttonState = 1001;
        statusText.setText(R.string.installed);
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_light);
        statusText.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }

    private void showUpdateState() {
        // Update still routes clicks to onPrimaryAction, the same as install.
        buttonState = 1003;
        statusText.setText(R.string.update);
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_green_selector);
        statusText.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }


    public XXPluginButton setStateListener(PluginStateListener mStateListener) {
        this.stateListener = mStateListener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Assumes setData ran before any event arrives. Events for another script or plugin id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistEvent(ScriptTaskEvent event) {

        if (event.getScriptId() != ScriptInfoUtils.getScriptId(pluginItem.getInfo())) {
            return;
        }

        // Types 1 to 3 show installed without a lookup. Types 4 and 5 ask the matching checker
        // again. Any other type is ignored.
        if (event.getType() == 1
                || 2 == event.getType()
                || event.getType() == 3) {
            showInstalledState();
        } else if (event.getType() == 4
                || 5 == event.getType()) {
            // Here the checker is chosen by isLocalScript, not by the item type that setData uses.
            if (ScriptInfoUtils.isLocalScript(pluginItem.getInfo())) {
                refreshPluginState();
            } else {
                refreshGameState();
            }
        }

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Drops clicks while an install started by the callbacks below is in progress.
            if (pendingFlag) {
                return;
            }

            // Only the installed state goes to the secondary action. buttonState is not changed
            // here, so it stays until a refresh or an event updates it.
            if (buttonState == 1001) {
                if (stateListener != null) {
                    stateListener.onSecondaryAction();
                }
            } else {
                if (stateListener != null) {
                    stateListener.onPrimaryAction();
                }

                if (showStatus) {
                    statusText.setText(R.string.download_state_connecting);
                    statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_light);
                }
            }

        }
    };


    /**
     * Only toggles pendingFlag: any progress report blocks clicks, and the install, failure and
     * uninstall callbacks all unblock them.
     */
    InstallCallback downloadListener = new InstallCallback() {
        @Override
        public void onProgress(com.app.protocol.PluginInfo plugin, int total, int current) {
            pendingFlag = true;

        }

        @Override
        public void onInstallFailed(com.app.protocol.PluginInfo plugin) {
            pendingFlag = false;

        }

        @Override
        public void onInstalled(com.app.protocol.PluginInfo plugin) {

            pendingFlag = false;

        }

        @Override
        public void onUninstalled(com.app.protocol.PluginInfo plugin) {
            pendingFlag = false;
        }
    };

    /**
     * Mirrors downloadListener for scripts: install start blocks clicks, and the other three
     * outcomes unblock them.
     */
    ScriptInstallCallback scriptListener = new ScriptInstallCallback() {
        public void onInstallStart(int scriptId) {
            pendingFlag = true;
        }

        @Override
        public void onInstallFailed(com.alnoVo.Model.ScriptItem item) {
            pendingFlag = false;
        }

        @Override
        public void onInstalled(com.alnoVo.Model.ScriptItem item) {
            pendingFlag = false;
        }

        @Override
        public void onUninstalled(com.alnoVo.Model.ScriptItem item) {
            pendingFlag = false;
        }
    };


}
