/*
 * Lets callers gate an action with one call: they go on when checkLogin returns true and stop
 * otherwise, because the login prompt has already been shown.
 */
package com.alnoVo.download;

import android.content.Context;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;

/**
 * Guards actions that need a logged-in user.
 */
public class LoginChecker {

    /**
     * true when a valid login exists. Otherwise the login prompt is shown with the message (null:
     * a default text) and false is returned.
     */
    public static boolean checkLogin(Context context, String message) {
        if (LoginDataUtility.isLoginValid()) {
            return true;
        }
        // A null message falls back to a fixed prompt text.
        DialogUtils.showLoginPrompt(context, message != null ? message : "请先登录");
        return false;
    }
}
