/*
 * Turns login result codes posted to LoginRequests.handler into UI reactions on the handler's
 * thread. Code 0 fetches the user info and marks the login as successful. Known server codes show
 * a confirm dialog, and unlisted codes only hide the loading view. It reads the activity and
 * loading view that LoginRequests stores in static fields, and clears both after every message, so
 * each new request must set them again before its result arrives.
 */
package com.alnoVo.request;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

final class LoginMessageHandler extends Handler {
    /**
     * Android's no-argument Handler constructor binds to the looper of the thread that runs it,
     * which is the thread that first loads LoginRequests.
     */
    LoginMessageHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is a result code. It comes from LoginRequests.dispatchResultCode, from an
        // envelope result code, 0 for success, or 2001 when no response bytes arrived.
        switch (msg.what) {
            case 0:
                // The loading view is handed on to the user-info request rather than hidden here.
                UserRequest.requestUserInfo(LoginRequests.activity, LoginRequests.loadingView, false);
                LoginActivity.isLoginSuccess = true;
                break;
            case 1001:
                LoginRequests.showErrorDialog(LoginRequests.activity, "用户名已存在");
                break;
            // 1002 shows the same text as 1001.
            case 1002:
                LoginRequests.showErrorDialog(LoginRequests.activity, "用户名已存在");
                break;
            case 1004:
            // 1004 and 1032 share the login-expired handling.
            case 1032:
                UserRequest.showLoginExpired(LoginRequests.activity);
                break;
            case 1026:
                LoginRequests.showErrorDialog(LoginRequests.activity, "账号或密码有误，请重新填写");
                break;
            case 1027:
                LoginRequests.showErrorDialog(LoginRequests.activity, "验证码有误，请重新填写");
                break;
            case 1028:
                // Logs out locally with the flag true before the dialog is shown.
                LoginDataUtility.logout(LoginRequests.activity, true);
                LoginRequests.showErrorDialog(LoginRequests.activity, "账号不存在，请重新填写");
                break;
            case 1029:
                LoginRequests.showErrorDialog(LoginRequests.activity, "账号已被冻结，请联系客服");
                break;
            case 1030:
                LoginRequests.showErrorDialog(LoginRequests.activity, "登录被限制，请联系客服");
                break;
            case 1031:
                LoginRequests.showErrorDialog(LoginRequests.activity, "账号有误，请联系客服");
                break;
            case 1033:
                LoginRequests.showErrorDialog(LoginRequests.activity, "设备被限制登录，请联系客服");
                break;
            // 1034 shows nothing and does not hide the loading view, but the fields below are
            // still cleared.
            case 1034:
                break;
            case 1999:
                LoginRequests.showErrorDialog(LoginRequests.activity, "登录失败，请联系客服");
                break;
            case 2001:
                // 2001 shows the network-error string from resources.
                LoginRequests.showErrorDialog(LoginRequests.activity, AppContext.getContext().getString(R.string.net_error));
                break;
            default:
                if (LoginRequests.loadingView != null) {
                    LoginRequests.loadingView.setVisibility(View.GONE);
                }
        }
        // Clearing the fields drops the activity reference after every message. Any later message
        // finds activity null until a new request sets it again.
        LoginRequests.activity = null;
        LoginRequests.loadingView = null;
    }
}
