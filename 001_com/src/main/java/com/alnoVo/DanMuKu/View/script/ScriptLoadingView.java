/*
 * The one-argument constructor inflates the layout and calls attach, which sets wrap-content
 * window parameters that take neither focus nor touches. hide registers the six stage ids and
 * destroy removes them. Each onEvent resets the window flags and indicator visibility, applies the
 * stage's text and indicator, and pushes the parameters to DanMuKuViewManager.windowManager. It
 * then shows the blank area again. Stage 1105 passes control to a MessageListener carried by the
 * event.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Main.MessageListener;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

/**
 * Floating progress dialog for the script stages sent as EventCenter ids 1101 to 1106 and handled
 * in onEvent.
 */
public class ScriptLoadingView extends BaseFloatView implements FloatViewCallback {
    private View blankView;
    private TextView loadingText;
    private View mainLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private int savedWidth, savedHeight;
    private MessageListener loadingTask;
    private Handler handler = new Handler();

    public ScriptLoadingView(Context context) {
        // Only this constructor inflates the views; going through the two-argument one leaves the
        // fields null.
        this(context, null);
        initView();
    }

    public ScriptLoadingView(Context context, Object presenter) {
        super(context, presenter);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.float_view_script_loading, this);

        mainLayout = findViewById(R.id.layout_main);
        savedWidth = mainLayout.getLayoutParams().width;
        savedHeight = mainLayout.getLayoutParams().height;

        this.blankView = findViewById(R.id.layout_blank);

        this.loadingText = (TextView) findViewById(R.id.tv_loading);
        this.progressText = (TextView) findViewById(R.id.tv_progress);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // A null listener still marks the layout clickable, so taps on the dialog body are
        // consumed.
        mainLayout.setOnClickListener(null);

        Logger.debug("ScriptLoadingView", "initView");
        attach();
    }

    @Override
    public void onEvent(int id, Object... params) {
        Logger.debug("ScriptLoadingView", "onEvent type " + id);
        // Every event starts from flags 0 (focusable, touchable) and percentage text shown; each
        // case overrides only what its stage needs, and 1101 alone sets 24 again.
        this.winLayoutParams.flags = 0;
        // A fresh listener on each event keeps the blank area clickable, so taps there are
        // swallowed with only a log line.
        this.blankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("ScriptLoadingView", "mBlankView onclick");
            }
        });
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);

        switch (id) {
            case 1101:
                loadingText.setText(R.string.script_ganting_root);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
                // 24 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16), so during this stage
                // the window ignores keys and touches.
                winLayoutParams.flags = 24;
                break;
            case 1102:
                loadingText.setText(R.string.script_checking);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1103:
                // params: isUpdate, total size, downloaded size
                try {
                    // Expects a Boolean and two Integers; a missing or wrongly typed value throws,
                    // and the catch skips the rest of the stage's updates.
                    boolean isUpdate = ((Boolean) params[0]).booleanValue();
                    int totoal = ((Integer) params[1]).intValue();
                    int downloaded = ((Integer) params[2]).intValue();
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Integer math truncates: 30 of 120 gives 30*100/120 = 25 and shows "25%". A
                    // total of 0 throws ArithmeticException, and the catch leaves the previous
                    // text.
                    progressText.setText((downloaded * 100 / totoal) + "%");
                    if (isUpdate) {
                        loadingText.setText(R.string.script_updating);
                        break;
                    }
                    loadingText.setText(R.string.script_downloading);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1104:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.script_loading_verify);
                // Clears any runnables or messages still pending on handler when verification
                // starts.
                handler.removeCallbacksAndMessages(null);
                break;
            case 1105:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                try {
                    // The listener is kept in loadingTask and run at once on this thread; a
                    // missing or wrongly typed argument, or an exception from its onEvent, ends
                    // the stage silently.
                    this.loadingTask = (MessageListener) params[0];
                    this.loadingTask.onEvent();
                    break;
                } catch (Exception e2) {
                    break;
                }
            case 1106:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.script_plugin_loading);
                break;
        }
        // updateViewLayout throws when this view is not currently added to the window manager. The
        // catch keeps that inside onEvent.
        try {
            // Applies the flags chosen above, which take effect only through this update.
            DanMuKuViewManager.windowManager.updateViewLayout(this, this.winLayoutParams);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Shown after every event, including 1101, which hid it inside its case.
        blankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void attach() {
        setClickBlankType(5);
        this.visibleFlag = true;
        this.winLayoutParams = new WindowManager.LayoutParams();
        this.winLayoutParams.type = 2002;
        // Starting flags 24 match stage 1101: no focus and no touches until an event resets them;
        // -2 width and height wrap the content, centered by gravity 17.
        this.winLayoutParams.flags = 24;
        this.winLayoutParams.format = 1;
        this.winLayoutParams.gravity = 17;
        this.winLayoutParams.width = -2;
        this.winLayoutParams.height = -2;
    }

    @Override
    public void hide() {
        // onEvent gets these six ids only after hide has registered this view. destroy removes
        // the same six.
        EventCenter.getInstance().register(1101, this);
        EventCenter.getInstance().register(1102, this);
        EventCenter.getInstance().register(1103, this);
        EventCenter.getInstance().register(1104, this);
        EventCenter.getInstance().register(1105, this);
        EventCenter.getInstance().register(1106, this);
    }

    @Override
    public void destroy() {
        EventCenter.getInstance().unregister(1101, this);
        EventCenter.getInstance().unregister(1102, this);
        EventCenter.getInstance().unregister(1103, this);
        EventCenter.getInstance().unregister(1104, this);
        EventCenter.getInstance().unregister(1105, this);
        EventCenter.getInstance().unregister(1106, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only logs; returning false without super sends no keys to child views and reports each
        // one unhandled.
        Logger.debug("ScriptLoadingView", "dispatchKeyEvent " + event.getAction() + event.getKeyCode());
        return false;
    }
}
