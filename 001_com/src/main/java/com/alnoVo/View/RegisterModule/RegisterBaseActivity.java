package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.xxnews.R;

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

    /**
     * The screen's top bar: its title and a back button that closes the screen.
     */
    protected void initTopbar(int titleRes) {
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(titleRes);
        topbar.showLeftButton();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A new password: 6 to 16 characters, typed the same twice. A failure is shown as a tip.
     */
    protected boolean checkPassword(EditText password, EditText passwordAgain) {
        String text = password.getText().toString();
        if (text.length() < 6 || text.length() > 16) {
            showTip(getString(R.string.register_password_length));
            return false;
        }
        if (!text.equals(passwordAgain.getText().toString())) {
            showTip(getString(R.string.register_password_mismatch));
            return false;
        }
        return true;
    }
}
