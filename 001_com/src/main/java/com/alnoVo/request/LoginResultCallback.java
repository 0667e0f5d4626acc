/*
 * Handles the reply to the second login step. It parses the ApiResponse envelope, then the
 * AccountMessage body. When both the envelope code and the account result are 0, it saves the
 * login key, uin and username through LoginDataUtility, records the last username in prefs and
 * posts 0 to LoginRequests.handler. Every other outcome sets logged-in to false and posts a code,
 * except a parse failure, which posts nothing.
 */
package com.alnoVo.request;

import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

final class LoginResultCallback implements ResponseCallback {
    /**
     * The username from the request; it is saved only on success.
     */
    final String username;

    LoginResultCallback(String username) {
        this.username = username;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            if (data != null) {

                ApiResponse datas = ApiResponse.parseFrom(data);
                int serviceResult = datas.getResultCode();
                // A nonzero envelope code means the whole request failed, and that code is posted
                // directly.
                if (serviceResult == 0) {
                    AccountMessage loginSaltTribeDto = AccountMessage.parseFrom(
                            datas.getBody());
                    // Both the envelope code and this account result must be 0 for a login to
                    // count.
                    if (loginSaltTribeDto != null && loginSaltTribeDto.getResult() == 0) {
                        String loginKey = loginSaltTribeDto.getLoginResult().getLoginKey();
                        long uin = loginSaltTribeDto.getLoginResult().getUin();
                        Logger.log("LoginRequest", "uin:" + uin);
                        Logger.log("LoginRequest", "username:" + username);

                        LoginDataUtility.setLoginKey(loginKey);
                        LoginDataUtility.setUin(uin);
                        // Must come before the prefs write below, which reads the username back
                        // through getUsername.
                        LoginDataUtility.setUsername(username);
                        LoginDataUtility.setLoggedIn(true);
                        // 记录最后登录的用户
                        PrefsUtils.putString("last_username", LoginDataUtility.getUsername());

                        //发送消息，登录成功
                        LoginRequests.handler.sendEmptyMessage(0);
                    } else {
                        LoginDataUtility.setLoggedIn(false);
                        // The account result, for example 1026, is posted through
                        // dispatchResultCode and shown as a dialog.
                        LoginRequests.dispatchResultCode(AccountMessage.parseFrom(datas.getBody()));
                    }
                } else {
                    // Removes the account that LoginSaltCallback added with the salt, then posts
                    // the envelope code.
                    LoginDataUtility.removeAccount(username);    //登录失败删除用户
                    LoginDataUtility.setLoggedIn(false);
                    LoginRequests.handler.sendEmptyMessage(serviceResult);
                }
            } else {
                // A null reply posts 2001, which shows the network-error message.
                LoginRequests.handler.sendEmptyMessage(2001);
                LoginDataUtility.setLoggedIn(false);

            }
        } catch (InvalidProtocolBufferException e) {
            // Only the logged-in flag is reset. No message is posted, so LoginMessageHandler does
            // not run in this case.
            LoginDataUtility.setLoggedIn(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(VoidResult result) {
    }
}
