/*
 * Handles the reply to the first login step. On success it reads the salt, saves it with the
 * username as an account through LoginDataUtility, and computes md5(salt + password). It then
 * starts the second step through LoginRequests.requestLoginKey with the same activity, captcha and
 * loading view. Failures become handler messages that LoginMessageHandler turns into dialogs.
 */
package com.alnoVo.request;

import android.app.Activity;
import android.widget.LinearLayout;

import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Model.New.NewUserAccount;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.log.Logger;

final class LoginSaltCallback implements ResponseCallback {
    final String username;
    final Activity activity;
    final String password;
    /**
     * The captcha code from requestSalt, which may be null; it is passed on unchanged.
     */
    final String extraInfo;
    final LinearLayout loadingView;

    LoginSaltCallback(String username, Activity activity, String password, String extraInfo, LinearLayout loadingView) {
        this.username = username;
        this.activity = activity;
        this.password = password;
        this.extraInfo = extraInfo;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(byte[] data) {
        ApiResponse datas = null;
        try {
            if (data != null) {
                datas = ApiResponse.parseFrom(data);
                // On a nonzero envelope code this callback parses the body and posts the account
                // result. LoginResultCallback posts the envelope code instead.
                if (datas.getResultCode() == 0) {
                    AccountMessage loginSaltTribeDto = AccountMessage.parseFrom(
                            datas.getBody());
                    String loginSalt = loginSaltTribeDto.getLoginResult().getSalt();
                    Logger.log("LoginRequest", "Login-------" + loginSalt);
                    Logger.log("LoginRequest", "Login---4");
                    Logger.log("LoginRequest", "Login----- 获取Salt");
                    Logger.log("LoginRequest", "LoginSalt----" + loginSalt);
                    // The account is stored before the second step, so LoginResultCallback can
                    // remove it if that step's envelope fails.
                    LoginDataUtility.addAccount(new NewUserAccount(username, loginSalt));

                    // The salt comes first: salt "ab" and password "pw" hash the string "abpw",
                    // and that digest is sent as the password field.
                    String loginKey = FileMd5Utils.md5(loginSalt + password);
                    LoginRequests.requestLoginKey(activity, username, password, extraInfo, loginKey, loadingView);

                } else {
                    LoginRequests.dispatchResultCode(AccountMessage.parseFrom(datas.getBody()));
                }
            } else {
                // No reply bytes post 2001, the network-error case.
                LoginRequests.handler.sendEmptyMessage(2001);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Logger.log("LoginRequest", e.getMessage());
            // A body that cannot be parsed is also reported as 2001.
            LoginRequests.handler.sendEmptyMessage(2001);
        }
    }

    @Override
    public void onFailure(VoidResult result) {
    }
}
