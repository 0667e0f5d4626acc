/*
 * Turns replies from the account server into screen changes for whichever RegisterBaseActivity the
 * RegisterRequest singleton last stored. The callbacks post to it either an empty message with
 * what 1 for a network failure, or a message whose obj is the reply envelope. From that envelope
 * it parses an AccountMessage into the shared request field and branches on its result code. It
 * sends error codes to messages, dialogs or a toast. On success it branches on the reply type and
 * on the SMS request type stored in the shared AppRecord. Login data is saved and the next
 * activity is started from here, so RegisterRequest must have set its activity and account before
 * the reply arrives.
 */
package com.alnoVo.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.app.protocol.LoginResult;
import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.New.NewUserAccount;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.View.RegisterModule.PhoneRegisterSetPswActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.ResetPsdActivity;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * Created as a field of RegisterRequest with no Looper argument, so it runs on the looper of the
 * thread that first built the singleton.
 */
class RegisterHandler extends Handler {
    final RegisterRequest outer;

    RegisterHandler(RegisterRequest outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // What 1 is the network-failure signal. A server result of 1 forwarded by
        // SmsCodeResponseRunnable as what also lands here.
        if (msg.what == 1) {
            outer.activity.dismissLoading(outer.activity);
            outer.activity.showMessage(outer.activity.getString(R.string.net_error));
        } else {
            try {
                // Overwrites the outgoing request with the parsed reply. If obj is null, for
                // example when the runnable could not parse the bytes, the resulting exception is
                // caught and the method returns with the screen unchanged.
                outer.request = AccountMessage.parseFrom(((ApiResponse) msg.obj).getBody());
            } catch (Exception e) {
                Logger.error("RegisterRequest", "request get sms code, response 解析response失败");
                return;
            }

            Logger.debug("RegisterRequest", "result code:" + outer.request.getResult());

            switch (outer.request.getResult()) {
                case 1001:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("果盘号已存在");
                    break;
                case 1002:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("验证码错误");
                    break;
                case 1003:
                    outer.activity.dismissLoading(outer.activity);
                    // Confirming the dialog closes the current screen through
                    // FinishOnClickListener.
                    DialogUtils.showConfirmDialog(outer.activity, "提示", "该手机号已被注册", new FinishOnClickListener(this));
                    break;
                case 1004:
                // Both codes lead to the shared login-expired handling in UserRequest.
                case 1032:
                    outer.activity.dismissLoading(outer.activity);
                    UserRequest.showLoginExpired(outer.activity);
                    break;
                case 1028:
                    // The dialog is shown only when the pending SMS request was for a password
                    // reset. For any other type this case does nothing.
                    if (outer.account.details == SmsCodeReqTypes.XXSMSCodeReqType_Pwd) {
                        DialogUtils.showConfirmDialog(outer.activity, "提示", "该手机号码尚未注册", new FinishOnClickListener2(this));
                    }
                    break;
                case 1029:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("注册失败，帐号被冻结");
                    break;
                case 1030:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("注册失败，IP被限制");
                    break;
                case 1031:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("注册失败，此号已被封");
                    break;
                case 1033:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("注册失败，设备被限制");
                    break;
                case 1998:
                    outer.activity.dismissLoading(outer.activity);
                    outer.activity.showMessage("注册失败，请联系客服");
                    break;
                // Result 0 is success. The reply type picks what to do next, and types not listed
                // fall through to the shared dismissal below.
                case 0:
                    switch (outer.request.getType()) {
                        case 2:
                            // Type 2 carries a LoginResult. Its key, uin and number become the new
                            // login session.
                            LoginResult response = outer.request.getResponseBody().getLoginResult();

                            if (outer.request.getResult() == 0) {

                                String loginKey = response.getLoginKey();
                                long uin = response.getUin();
                                String gpNum = response.getGpNum();

                                if (gpNum != null) {
                                    // The stored account pairs account.url, set by requestRegister
                                    // from the username or its fallback, with the number returned
                                    // by the server.
                                    LoginDataUtility.addAccount(new NewUserAccount(outer.account.url, gpNum));
                                }
                                LoginDataUtility.setLoginKey(loginKey);
                                LoginDataUtility.setUin(uin);
                                LoginDataUtility.setUsername(outer.account.url);
                                LoginDataUtility.setLoggedIn(true);
                                // Persists the username just set so it outlives the in-memory
                                // login data.
                                PrefsUtils.putString("last_username", LoginDataUtility.getUsername());
                                outer.activity.showMessage("注册成功");

                                Intent i = null;
                                // Registration and binding both continue to SetUserInfoActivity.
                                // Only registration also stores account.title, the phone number,
                                // here.
                                if (outer.account.details == SmsCodeReqTypes.XXSMSCodeReqType_Reg) {
                                    LoginDataUtility.setPhoneNum(outer.account.title);
                                    i = new Intent(outer.activity, SetUserInfoActivity.class);

                                } else if (outer.account.details == SmsCodeReqTypes.XXSMSCodeReqType_Bind) {
                                    i = new Intent(outer.activity, SetUserInfoActivity.class);
                                    // Passes the current activity's class name so the next screen
                                    // can tell where it was opened from.
                                    i.putExtra("fromActivity", outer.activity.getClass().getName());
                                }

                                // a password reset (type Pwd) opens no next screen
                                if (i != null) {
                                    outer.activity.startActivity(i);
                                }
                                // The login state is broadcast before this screen closes, whatever
                                // next screen was chosen.
                                UserRequest.broadcastLoginState(outer.activity);
                                outer.activity.finish();
                            }
                            break;
                        case 4:
                            outer.activity.showMessage("请求成功");
                            break;
                        case 6:
                            outer.activity.dismissLoading(outer.activity);
                            // Type 6 is the reply to a code check. The next screen depends on the
                            // type that requestSmsCode stored.
                            switch (outer.account.details) {
                                case XXSMSCodeReqType_Reg:
                                    // Reuses this screen's own intent, with its extras, and only
                                    // retargets its class.
                                    outer.activity.startActivity(outer.activity.getIntent().setClass(outer.activity, PhoneRegisterSetPswActivity.class));
                                    outer.activity.showMessage("验证通过");
                                    outer.activity.finish();
                                    break;
                                case XXSMSCodeReqType_Bind:
                                    outer.activity.showMessage("手机绑定成功");
                                    LoginDataUtility.setPhoneNum(outer.account.title);

                                    // showSetUserInfo defaults to true. When it is false,
                                    // MyDetailActivity is reused through FLAG_ACTIVITY_CLEAR_TOP,
                                    // which clears the activities above an existing instance.
                                    if (outer.showSetUserInfo) {
                                        outer.activity.startActivity(outer.activity.getIntent()
                                                .setClass(outer.activity, SetUserInfoActivity.class));

                                    } else {
                                        Intent i = new Intent(outer.activity, MyDetailActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        outer.activity.startActivity(i);
                                    }
                                    outer.activity.finish();
                                    break;
                                case XXSMSCodeReqType_Pwd:
                                    Intent intent1 = outer.activity.getIntent().setClass(outer.activity, ResetPsdActivity.class);
                                    // Phone number and code come from the Bundle that
                                    // SmsVerifyCallback attached to this message.
                                    intent1.putExtra("phonenum", msg.getData().getString("phonenum"));
                                    intent1.putExtra("code", msg.getData().getString("code"));
                                    outer.activity.startActivity(intent1);

                                    outer.activity.showMessage("验证通过");
                                    outer.activity.finish();
                                    break;
                                case XXSMSCodeReqType_UnBind:
                                    // Unlike the other branches, this one does not finish the
                                    // current screen, so it stays beneath PhoneBindActivity.
                                    Intent intent2 = outer.activity.getIntent().setClass(outer.activity, PhoneBindActivity.class);
                                    outer.activity.startActivity(intent2);
                                    outer.activity.showMessage("验证通过");
                                    break;
                            }

                            break;
                        case 8:
                            outer.activity.showMessage("设置成功");
                            break;
                    }
                    // Every reply with result 0 ends here with the loading indicator dismissed,
                    // whatever its type.
                    outer.activity.dismissLoading(outer.activity);
                    Log.d("RegisterRequest", "jdoe request succeed");
                    break;
                default:
                    // Any code not listed above ends up here.
                    outer.activity.dismissLoading(outer.activity);
                    String errMsg = null;
                    try {
                        // A failure while reading the server's message is swallowed and leaves
                        // errMsg null.
                        errMsg = outer.request.getErrorMsg();
                    } catch (Exception e) {

                    }
                    // With no server text, the resource string is formatted with the numeric code.
                    // For example, result 1500 with an empty message shows the template filled
                    // with "1500".
                    ToastUtils.show(TextUtils.isEmpty(errMsg) ? xxApplication.appContext.getString(R.string.view_guopan_get_sms_code_err_msg, String.valueOf(outer.request.getResult()))
                            : errMsg);
                    break;
            }
        }
    }
}
