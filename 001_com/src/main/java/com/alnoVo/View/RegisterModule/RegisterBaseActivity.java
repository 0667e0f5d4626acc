package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.widget.Toast;

import com.alnoVo.View.base.ProgressDialogFragment;

/**
 * Base of the register, phone bind and password screens. RegisterRequest and RegisterHandler
 * report their results through it.
 */
public class RegisterBaseActivity extends ProgressDialogFragment {

    /**
     * Result of a request, as a short toast.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Input check failures of the screen, shown like messages.
     */
    public void showTip(String tip) {
        showMessage(tip);
    }

    /**
     * Closes the loading dialog of the given screen. May be called from any thread.
     */
    public void dismissLoading(Activity activity) {
        if (activity instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) activity).dismissDialogOnUiThread();
        }
    }
}
