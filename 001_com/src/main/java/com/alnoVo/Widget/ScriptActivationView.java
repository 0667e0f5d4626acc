/*
 * Lets the user type an activation code and redeem it through
 * GameScriptRequest.exchangeActivationCode. A click on the activate button trims and checks the
 * code, shows the loading view and disables the button, then waits for one of three callbacks.
 * Each callback posts its work to a main-looper handler, which clears the loading state and shows
 * a toast. Only success also broadcasts scriptChangeAction and calls close. close only tells the
 * OnClosedListener, so the panel never hides itself.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.request.GameScriptRequest;
import com.garrofen.utils.ToastUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

/**
 * Panel to redeem a script activation code. A successful code makes the script lists reload
 * (scriptChangeAction) and closes the panel.
 */
public class ScriptActivationView extends FrameLayout implements View.OnClickListener {

    /**
     * Told when the panel is closed (close button, outside tap or success).
     */
    public interface OnClosedListener {
        void onClosed(View target);
    }

    /**
     * Bound to the main looper so request callbacks touch the views only on the UI thread,
     * whatever thread they arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText codeEdit;
    private View activateButton;
    private View loadingView;
    private OnClosedListener closedListener;

    public ScriptActivationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xx_widget_script_activation, this);
        codeEdit = (EditText) findViewById(R.id.et_activation_code);
        activateButton = findViewById(R.id.btn_activate);
        loadingView = findViewById(R.id.view_activation_loading);
        activateButton.setOnClickListener(this);
        findViewById(R.id.btn_activation_close).setOnClickListener(this);
        // a tap outside the panel closes it; taps on the panel stay there
        setOnClickListener(this);
        // A clickable view consumes its own taps, so taps inside the panel never reach the root's
        // listener. Without this line any tap on the panel would close it.
        findViewById(R.id.layout_activation_panel).setClickable(true);
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any other id, meaning the close button or the root itself, closes the panel.
        if (v.getId() == R.id.btn_activate) {
            activate();
        } else {
            close();
        }
    }

    /**
     * Does nothing when no listener is set, so the panel then stays on screen even after a
     * successful code.
     */
    private void close() {
        if (closedListener != null) {
            closedListener.onClosed(this);
        }
    }

    private void activate() {
        // Trimmed so a code of only spaces counts as empty and no request is sent.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getContext(), R.string.activation_code_empty);
            return;
        }
        // Disabling the button keeps a second tap from sending a second request while the first is
        // pending.
        setLoading(true);
        GameScriptRequest.exchangeActivationCode(code, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        ToastUtils.show(getContext(), R.string.activation_success);
                        // Sent only on success. Any receiver registered for scriptChangeAction,
                        // such as a script list, can reload.
                        getContext().sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
                        close();
                    }
                });
            }

            @Override
            public void onFailure(final int code, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        // 1002: the login expired
                        ToastUtils.show(getContext(), code == 1002 ? R.string.activation_need_login : R.string.activation_failed);
                    }
                });
            }

            @Override
            public void onNetError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        ToastUtils.show(getContext(), R.string.net_error);
                    }
                });
            }
        });
    }

    /**
     * Pairs the spinner with the button state. Every callback path calls it with false before
     * showing its toast, so the button is enabled again after any outcome.
     */
    private void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        activateButton.setEnabled(!loading);
    }
}
