/*
 * Builds and sends the account requests of the phone registration flow: request an SMS code,
 * verify it, then register or set a password, plus a listener-based code request. A single lazily
 * created instance keeps the state these steps share. That state is the calling screen, the
 * AppRecord in which details holds the SMS request type, title the phone number, packageName the
 * code and url the username, and the last request, envelope and header. Each call wraps an
 * AccountMessage in an ApiResponse envelope and posts it with NetworkHelper. The callbacks then
 * route the reply to RegisterHandler. Calls must follow the flow's order: verifySmsCode reads the
 * type set by requestSmsCode, and requestRegister sends the code stored by verifySmsCode.
 */
package com.alnoVo.request;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.app.protocol.RegisterMessage;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.app.protocol.SmsCodeReqTypes;
import com.app.protocol.SmsCodeRequest;
import com.app.protocol.VerifySmsCodeRequest;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Model.AppRecord;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

public class RegisterRequest {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile RegisterRequest instance;

    /**
     * Holds the outgoing envelope until a callback replaces it with the parsed reply.
     */
    ApiResponse response;
    /**
     * Holds the outgoing message, which RegisterHandler overwrites with the parsed reply before
     * reading results from it.
     */
    AccountMessage request;
    /**
     * The screen of the most recent call. Every UI action in RegisterHandler and
     * SmsCodeResponseRunnable goes to it.
     */
    RegisterBaseActivity activity;
    public boolean showSetUserInfo = true;

    /**
     * One header is reused by every request. verifySmsCode for binding replaces it with a copy
     * carrying uin and login key, and later requests keep that copy.
     */
    private RequestHeader header = RequestHeader.newBuilder().setCmd(1205).setReleaseType(ReleaseType.RT_User).build();

    public AppRecord account;

    public SmsCodeReqTypes getReqType() {
        return account.details;
    }

    /**
     * Created during construction, so its looper is that of the thread calling getInstance first.
     */
    Handler handler = new RegisterHandler(this);

    public static RegisterRequest getInstance() {
        if (instance == null) {
            synchronized (RegisterRequest.class) {
                if (instance == null) {
                    instance = new RegisterRequest();
                }
            }
        }
        return instance;
    }

    private RegisterRequest() {
        this.account = new AppRecord();
    }


    /**
     * 请求验证码
     *
     * @param activity
     * @param pnmber   手机号
     * @param type     验证码请求类型
     */
    public void requestSmsCode(RegisterBaseActivity activity, String pnmber, SmsCodeReqTypes type) {

        // Invalid input returns without sending, so no loading indicator is dismissed and no
        // callback runs.
        if (pnmber == null || pnmber.equals("") || type == null) {
            return;
        }

        this.activity = activity;
        // The stored type is read later by verifySmsCode and by RegisterHandler's branches.
        account.details = type;
        Logger.debug("RegisterRequest", "requestSMSCode phoneNum:" + pnmber + " type:" + account.details);
        SmsCodeRequest smsCodeReq = SmsCodeRequest.newBuilder().setUserInfo(UserInfoProvider.getUserInfo(activity))
                .setPhoneNum(pnmber).setReqType(account.details).build();
        request = AccountMessage.newBuilder().setVersion(1).setType(3).setSmsCodeRequest(smsCodeReq).build();
        response = ApiResponse.newBuilder().setVersion(1).setHeader(header).setBody(request.toByteString()).build();

        // SmsCodeCallback hands the raw reply to handleSmsCodeResponse.
        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, response.toByteArray(), new SmsCodeCallback(this));
    }

    /**
     * Null bytes or any decoding exception become the what 1 network-failure message. A decoded
     * reply is posted as a runnable to the handler's thread.
     */
    final void handleSmsCodeResponse(byte[] respones) {
        if (respones != null) {
            try {
                AccountMessage result = (AccountMessage) PacketDecoder.decodePacket(respones);
                handler.post(new SmsCodeResponseRunnable(this, result, respones));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("RegisterRequest", "requestSMSCode 解析response失败");
                handler.sendEmptyMessage(1);
            }
        } else {
            Logger.error("RegisterRequest", "requestSMSCode failed no connect");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 核对验证码
     *
     * @param activity
     * @param pnmber   手机号
     * @param code     验证码
     */
    public void verifySmsCode(Activity activity, String pnmber, String code) {
        if (pnmber == null || code == null || code.equals("")) return;

        // The cast throws ClassCastException if the activity is not a RegisterBaseActivity.
        this.activity = (RegisterBaseActivity) activity;
        // The code is kept so requestRegister can send it as the SMS code.
        account.packageName = code;
        account.title = pnmber;

        VerifySmsCodeRequest verifyCodeReq = VerifySmsCodeRequest.newBuilder()
                .setUserInfo(UserInfoProvider.getUserInfo(this.activity)).setPhoneNum(account.title)
                .setCode(account.packageName).setReqType(account.details).build();
        request = AccountMessage.newBuilder().setVersion(1).setType(5).setVerifySmsCodeRequest(verifyCodeReq).build();
        // Only binding needs the logged-in identity in the header.
        if (account.details == SmsCodeReqTypes.XXSMSCodeReqType_Bind) {
            try {
                header = header.toBuilder().setUin(LoginDataUtility.getUin().longValue())
                        .setLoginKey(LoginDataUtility.getLoginKey()).build();
            } catch (Exception e) {
                // without login data the header stays unauthenticated
            }
        }

        response = ApiResponse.newBuilder().setVersion(1).setHeader(header).setBody(request.toByteString()).build();

        // The phone number and code travel with the callback into the handler message used by the
        // password-reset branch.
        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, response.toByteArray(), new SmsVerifyCallback(this, pnmber, code));
    }


    /**
     * 注册 登录 和 设置密码
     *
     * @param activity
     * @param url      注册果盘号
     * @param psd
     */
    public void requestRegister(RegisterBaseActivity activity, String url, String psd, String account) {
        if (activity == null || psd == null)
            return;

        this.activity = activity;

        // An empty url falls back to the account argument for local storage only. For example, url
        // null with account "abc" stores "abc" but sends username "".
        if (TextUtils.isEmpty(url)) {
            this.account.url = account;
        } else {
            this.account.url = url;
        }
        this.account.title = account;

        RegisterMessage.Builder reg = RegisterMessage.newBuilder().setUserInfo(UserInfoProvider.getUserInfo(this.activity))
                .setUsername(url == null ? "" : url).setPassword(psd)
                .setPhoneNum(this.account.title == null ? "" : this.account.title)
                .setSmsCode(this.account.packageName == null ? "" : this.account.packageName);
        request = AccountMessage.newBuilder().setVersion(1).setType(1).setRegisterMessage(reg).build();
        response = ApiResponse.newBuilder().setVersion(1).setHeader(header).setBody(request.toByteString()).build();

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, response.toByteArray(), new RegisterResultCallback(this));
    }

    /**
     * Needs no screen: the user info comes from the application context, and the reply goes to the
     * listener instead of RegisterHandler. It always asks for a registration code and leaves
     * account.details unchanged, but it still overwrites the shared request and response.
     */
    public void requestRegSmsCode(String phoneNumber, final ResultCallback listener) {
        if (phoneNumber == null || listener == null) {
            return;
        }

        SmsCodeRequest reg = SmsCodeRequest.newBuilder().setUserInfo(UserInfoProvider.getUserInfo(AppContext.get()))
                .setPhoneNum(phoneNumber).setReqType(SmsCodeReqTypes.XXSMSCodeReqType_Reg).build();
        request = AccountMessage.newBuilder().setVersion(1).setType(3).setSmsCodeRequest(reg).build();
        response = ApiResponse.newBuilder().setVersion(1).setHeader(header).setBody(request.toByteString()).build();

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, response.toByteArray(), new SmsRequestCallback(this, listener));
    }


    public AppRecord getAccount() {
        // account is public and can be set to null from outside, so it is recreated on demand.
        if (account == null) {
            account = new AppRecord();
        }
        return account;
    }

}
