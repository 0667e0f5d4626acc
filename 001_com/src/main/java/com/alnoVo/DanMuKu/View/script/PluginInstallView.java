/*
 * Floating full-screen panel that follows one plugin install, driven by EventCenter ids 1201 to
 * 1203 that onEvent handles. The one-argument constructor inflates the layout and builds the
 * window parameters through attach. Events arrive only after hide registers the three ids, and
 * destroy unregisters them. Progress events move the round bar. Success steps back a view and then
 * asks for a reboot, while failure shows an error text and closes the panel a second later.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;
import com.garrofen.widget.RoundProgressBar;
import com.xxnews.R;

public class PluginInstallView extends BaseFloatView implements FloatViewCallback {
    TextView failedText;
    TextView installingText;
    /**
     * Bound to the Looper of the constructing thread, so the delayed reboot-dialog and dismiss
     * runnables run on that thread.
     */
    private Handler handler = new Handler();
    private View layoutMain;
    RoundProgressBar progressBar;
    TextView successText;

    public PluginInstallView(Context context) {
        // Only this constructor inflates the views; building through the two-argument one leaves
        // progressBar and the text fields null, and onEvent would then throw on them.
        this(context, null);
        initView();
    }

    public PluginInstallView(Context context, Object presenter) {
        super(context, presenter);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.float_view_plugin_install_loading, this);
        this.layoutMain = findViewById(R.id.layout_main);
        this.installingText = (TextView) findViewById(R.id.tv_installing);
        this.successText = (TextView) findViewById(R.id.tv_install_succ);
        this.failedText = (TextView) findViewById(R.id.tv_install_failed);
        this.progressBar = (RoundProgressBar) findViewById(R.id.pb_loading);
        // Max 1 and progress 0 show an empty ring until the first progress event supplies the real
        // total.
        this.progressBar.setMax(1);
        this.progressBar.setProgress(0);
        // Passing null still marks the layout clickable, so taps on the panel are consumed by it.
        this.layoutMain.setOnClickListener(null);
        Logger.debug("ScriptLoadingView", "initView");
        attach();
    }

    @Override
    public void onEvent(int id, Object... params) {
        Logger.debug("ScriptLoadingView", "onEvent type " + id);
        switch (id) {
            case 1201:
                try {
                    // params[0] is the total and params[1] the current value, both boxed Integers;
                    // (40, 10) sets max 40 and progress 10, a quarter of the ring. A missing or
                    // wrongly typed argument throws, and the catch leaves the bar as it was.
                    int totoal = ((Integer) params[0]).intValue();
                    int value = ((Integer) params[1]).intValue();
                    this.progressBar.setMax(totoal);
                    this.progressBar.setProgress(value);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1202:
                // The panel is left first; 500 ms later the reboot dialog opens with this view's
                // context.
                DanMuKuViewManager.backToLastView();
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanMuKuViewManager.showRebootDialog(PluginInstallView.this.context);
                    }
                }, 500);
                return;
            case 1203:
                // On failure only the error text stays visible; the bar, the installing text and
                // the success text are hidden.
                this.failedText.setVisibility(View.VISIBLE);
                this.failedText.setText(this.context.getString(R.string.plugin_install_failed));
                this.progressBar.setVisibility(View.GONE);
                this.installingText.setVisibility(View.GONE);
                this.successText.setVisibility(View.GONE);
                scheduleDismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Gives the failure text one second (1000 ms) on screen before returning to the previous view.
     */
    private void scheduleDismiss() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DanMuKuViewManager.backToLastView();
            }
        }, 1000);
    }

    @Override
    public void attach() {
        setClickBlankType(5);
        this.visibleFlag = true;
        // Fresh parameters on each call: type 2002 is TYPE_PHONE, flags 0 lets the window take
        // focus and touches, format 1 is RGBA_8888, gravity 17 centers it, and -1 width and height
        // fill the screen.
        this.winLayoutParams = new WindowManager.LayoutParams();
        this.winLayoutParams.type = 2002;
        this.winLayoutParams.flags = 0;
        this.winLayoutParams.format = 1;
        this.winLayoutParams.gravity = 17;
        this.winLayoutParams.width = -1;
        this.winLayoutParams.height = -1;
    }

    @Override
    public void hide() {
        // Install ids reach onEvent only after hide registers them. destroy unregisters the same
        // three.
        EventCenter.getInstance().register(1201, this);
        EventCenter.getInstance().register(1202, this);
        EventCenter.getInstance().register(1203, this);
    }

    @Override
    public void destroy() {
        EventCenter.getInstance().unregister(1201, this);
        EventCenter.getInstance().unregister(1202, this);
        EventCenter.getInstance().unregister(1203, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only logs; returning false without calling super keeps key events from the child views
        // and reports each one unhandled.
        Logger.debug("ScriptLoadingView", "dispatchKeyEvent " + event.getAction() + event.getKeyCode());
        return false;
    }
}
