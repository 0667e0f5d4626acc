/*
 * Builds protobuf requests for account, profile, feedback, log and avatar-upload operations, posts
 * them through the network helpers, and turns the replies into Handler messages or callback calls.
 * Most account calls put a CommandPacket inside an ApiResponse whose RequestHeader carries cmd
 * 1205, the stored login key and uin. Replies are handled in two layers: first the outer result
 * code, then the inner packet's code. requestUserInfo saves the calling Activity and View in
 * static fields, and the shared userHandler reads them later, so the handler's messages act on
 * whatever those fields hold when they are processed. Avatar upload runs from requestUploadToken
 * into startUpload, and login changes are announced through broadcastLoginState.
 */
package com.alnoVo.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.app.protocol.AccountOpRequest;
import com.app.protocol.AccountRequest;
import com.app.protocol.ApiResponse;
import com.app.protocol.CommandPacket;
import com.app.protocol.FeedbackPacket;
import com.app.protocol.FeedbackRequest;
import com.app.protocol.ProductId;
import com.app.protocol.FeedbackType;
import com.app.protocol.FileTask;
import com.app.protocol.FileType;
import com.app.protocol.FileUploadRequest;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.app.protocol.PersonDataRequest;
import com.app.protocol.QiniuUploadPacket;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.app.protocol.UploadTokenResponse;
import com.app.protocol.UserInfoRequest;
import com.app.protocol.UserInfoResponse;
import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.codec.XxteaCipher;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.DialogView.UserLackInfoAlertActivity;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.localvideo.MyGotGiftFragment;
import com.alnoVo.View.xxApplication;
import com.alnoVo.download.AccountManager;
import com.alnoVo.common.thread.BackgroundExecutor;
import com.alnoVo.network.base.ChannelManager;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.AppHolder;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.SerializeUtils;
import com.garrofen.utils.StringUtils2;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.image.BitmapSaver;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.common.FileNameUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.zip.ZipUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.fenbevik.main.ScriptRunner;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Every member is static. State shared across calls lives only in the three static fields below
 * and in LoginDataUtility, so concurrent requestUserInfo calls overwrite each other's host
 * Activity and View.
 */
public class UserRequest extends BaseRequest
{


    /**
     * Set by requestUserInfo. userHandler reads it to send broadcasts, start the lack-info screen,
     * log out, return a result or finish. Only message 1 sets it back to null.
     */
    static Activity hostActivity;
    /**
     * requestUserInfo sets this only when it is given a non-null view, so an earlier view survives
     * a later call that passes null. The handler hides it after every message and drops it in case
     * 0.
     */
    static View hostView;
    /**
     * Records which profile fields are missing: 5 means both avatar and nickname, 4 means avatar
     * only, 3 means nickname only. It is passed to UserLackInfoAlertActivity as the "type" extra.
     */
    static int lackInfoType;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first initializes
     * this class. That thread must have a Looper, and every message below runs on it.
     */
    static Handler userHandler = new Handler() {


        // Dispatches on msg.what. Case 1 announces a user-info change, 2002 prompts for missing
        // profile fields, 1004 logs out, and 0 completes a login. Any other code falls through to
        // the view-hiding step at the end.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // requestUserInfo posts this after it refreshes the small avatar from the cached
                // file, so receivers reload the profile.
                case 1:

                    Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
                    intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
                    if (hostActivity != null)
                    {
                        hostActivity.sendBroadcast(intent);
                    } else
                    {
                        // Without a host Activity, the broadcast goes out through the application
                        // context. It is skipped only if that context is also null.
                        if (xxApplication.appContext != null)
                            xxApplication.appContext.sendBroadcast(intent);
                    }
                    // requestUserInfo posts 0 and 2002 before 1, so those two messages still see
                    // the host Activity. Clearing it here keeps the next request from reusing a
                    // finished screen.
                    hostActivity = null;

                    break;
                // Example: an empty image URL with nickname "abc" gives b1=true and b2=false, so
                // type 4 and the avatar-only text are chosen. If both fields are set, nothing
                // happens.
                case 2002:
                    NewUserLoginedInfo loginInfo = LoginDataUtility.getLoginedInfo();
                    String _str = "";
                    if (TextUtils.isEmpty(loginInfo.getImgurl()) || TextUtils.isEmpty(loginInfo.getNickName())) {
                        boolean b1 = TextUtils.isEmpty(loginInfo.getImgurl());
                        boolean b2 = TextUtils.isEmpty(loginInfo.getNickName());
                        if(b1 && b2){
                            lackInfoType = 5;
                            _str = "您还没设置昵称和头像，马上去设置";
                        }else if (b1){
                            lackInfoType = 4;
                            _str = "您还没设置头像，马上去设置";
                        }else {
                            lackInfoType = 3;
                            _str = "您还没设置昵称，马上去设置";
                        }
                        // With no host Activity, lackInfoType is still updated, but no prompt
                        // screen is started.
                        if(hostActivity!=null){
                            Intent fIntent = new Intent(hostActivity, UserLackInfoAlertActivity.class);
                            fIntent.putExtra("content",_str);
                            fIntent.putExtra("type",lackInfoType);
                            hostActivity.startActivity(fIntent);
                        }
                    }
                    break;
                // hostActivity is passed as-is, so this can run with null if no requestUserInfo
                // call has set it.
                case 1004:
                    LoginDataUtility.logout(hostActivity, true);
                    break;
                // Login-success path, posted by requestUserInfo unless justRequest is true. Order
                // matters: the state is broadcast first, then screens are closed.
                case 0:

                    // The broadcast goes out before any screen closes, so listeners get the
                    // freshly saved login data while the UI is still up.
                    broadcastLoginState(AppHolder.getApplication());

                    AccountManager.getInstance().clear();

                    // Tells the gift list to reload the next time it resumes, because the account
                    // may have changed.
                    MyGotGiftFragment.refreshOnResume = true;

                    if (hostView != null)
                    {
                        hostView.setVisibility(View.GONE);
                    }
                    hostView = null;

                    // 带有 fromActivity 的页面只返回结果并关闭
                    if (hostActivity != null && hostActivity.getIntent().hasExtra("fromActivity"))
                    {
                        hostActivity.setResult(Activity.RESULT_OK);
                        hostActivity.finish();
                        break;
                    }

                    // A login started from the danmu flow relaunches the stored package. Both
                    // flags are then reset so a later ordinary login does not launch it again, and
                    // event 1012 is posted with no arguments.
                    if (LoginActivity.pendingDanmuLogin)
                    {

                        AppTool.launchGameAndMonitor(LoginActivity.pendingLaunchPackage,
                                AppHolder.getApplication());
                        LoginActivity.pendingLaunchPackage = "";
                        LoginActivity.pendingDanmuLogin = false;
                        EventCenter.getInstance().post(1012, new Object[0]);
                    } else if (hostActivity != null)
                    {
                        hostActivity.finish();
                    }

                    // Any live LoginActivity is closed too, even when it is not the host screen.
                    if (LoginActivity.activeInstance != null)
                    {
                        LoginActivity.activeInstance.finish();
                    }

                    break;

                default:

                    break;
            }

            // Runs after every case, including default and codes such as -1. In case 0, hostView
            // is already null at this point.
            if (hostView != null)
            {
                hostView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Sends cmd 7 with loginKey as the token, while the outer header authenticates with the stored
     * key. It returns without posting anything when context or loginKey is null or no key is
     * stored. The handler then gets the inner code when the reply's cmd is 8, 1 for any other
     * reply or a parse error, and 2 when data is null.
     */
    public static void requestLoginCheck(Context context, final String loginKey, final Handler handler)
    {
        if (context == null || loginKey == null)
            return;

        String gpKey = LoginDataUtility.getLoginKey();

        if (gpKey == null || gpKey.equals(""))
            return;

        RequestHeader header = RequestHeader.newBuilder().setUserInfo(UserInfoProvider.getUserInfo(context))
                .setToken(loginKey).build();

        CommandPacket commandPacket = CommandPacket.newBuilder().setVersion(1).setCmd(7)
                .setLoginCheckRequest(header).build();

        // If getUin throws, the request still goes out with uin 0.
        long uin = 0;

        try
        {
            uin = LoginDataUtility.getUin();
        } catch (Exception e)
        {

        }

        RequestHeader authInfo = RequestHeader.newBuilder().setCmd(1205).setLoginKey(gpKey).setUin(uin)
                .setReleaseType(ReleaseType.RT_User).build();

        ApiResponse apiResponse = ApiResponse.newBuilder().setVersion(1).setHeader(authInfo)
                .setBody(commandPacket.toByteString()).build();

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(), new ResponseCallback() {

            @Override
            public void onSuccess(byte[] data)
            {

                if (data != null)
                {

                    ApiResponse response;
                    try
                    {
                        response = ApiResponse.parseFrom(data);
                        if (response.getResultCode() == 0) // 外层错误码为0
                        {
                            CommandPacket proto = CommandPacket.parseFrom(response.getBody());

                            // Only a cmd-8 reply carries a meaningful code. Any other command in
                            // the reply body is reported as 1, the same as an outer error.
                            if (proto.getCmd() == 8)
                            {
                                handler.sendEmptyMessage(proto.getCode());
                            } else
                            {
                                handler.sendEmptyMessage(1);
                            }
                        } else
                        // 外层码为错误码
                        {
                            handler.sendEmptyMessage(1);
                        }

                    } catch (com.google.protobuf.InvalidProtocolBufferException _e)
                    {

                        handler.sendEmptyMessage(1);
                        _e.printStackTrace();
                    }

                } else
                // 网络连接失败
                {
                    handler.sendEmptyMessage(2);
                }
            }

            // Nothing is posted here, so the handler only hears back through onSuccess.
            @Override
            public void onFailure(VoidResult result)
            {

            }

        });

    }

    /**
     * Sends the account and new password as an AccountRequest under cmd 9. It returns silently if
     * context, password or handler is null, or if no login key is stored. When the outer code is
     * 0, it replaces the stored login key with the one in the reply header, broadcasts login
     * state, and posts the inner code with the packet as msg.obj. Every other outcome posts 1999.
     */
    public static void resetPassword(Context context, String account, String password, Handler handler)
    {
        if (context == null || password == null || handler == null)
            return;

        String gpKey = LoginDataUtility.getLoginKey();

        if (gpKey == null || gpKey.equals(""))
            return;

        AccountRequest protoBuf = AccountRequest.newBuilder().setHeader(UserInfoProvider.getUserInfo(context))
                .setAccount(account).setPassword(password).build();

        CommandPacket commandPacket = CommandPacket.newBuilder().setVersion(1)
                .setAccountRequest(protoBuf).setCmd(9).build();

        long uin = LoginDataUtility.getUin();

        RequestHeader authInfo = RequestHeader.newBuilder().setCmd(1205).setLoginKey(gpKey).setUin(uin)
                .setReleaseType(ReleaseType.RT_User).build();

        ApiResponse apiResponse = ApiResponse.newBuilder().setVersion(1).setHeader(authInfo)
                .setBody(commandPacket.toByteString()).build();

        final Context _context = context;
        final Handler _handler = handler;

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(), new ResponseCallback() {

            @Override
            public void onSuccess(byte[] data)
            {
                if (data != null)
                {
                    ApiResponse response;
                    try
                    {
                        response = ApiResponse.parseFrom(data);

                        if (response.getResultCode() == 0) // 业务服务没有返回错误码
                        {
                            CommandPacket proto = CommandPacket.parseFrom(response.getBody());

                            Logger.i("dev", "resetPassword getConnect --- success");
                            Logger.i("dev", "resetPassword cmd--" + response.getHeader().getCmd());
                            Logger.i("dev", "resetPassword uin--" + response.getHeader().getUin());
                            Logger.i("dev", "resetPassword loginkey--"
                                    + (TextUtils.isEmpty(response.getHeader().getLoginKey()) ? "empty" : "***"));
                            Logger.i("dev", "old loginkey--"
                                    + (TextUtils.isEmpty(LoginDataUtility.getLoginData().getLoginKey()) ? "empty"
                                            : "***"));
                            // The key is stored before broadcastLoginState, because that method
                            // serializes LoginDataUtility.getLoginData(), which holds this key.
                            // Receivers therefore get the new key.
                            LoginDataUtility.setLoginKey(response.getHeader().getLoginKey());
                            broadcastLoginState(_context);

                            Message msg = _handler.obtainMessage();
                            msg.what = proto.getCode();
                            msg.obj = proto;

                            _handler.sendMessage(msg);
                            // Returning here skips the 1999 fallback that follows.
                            return;
                        }

                    } catch (com.google.protobuf.InvalidProtocolBufferException _e)
                    {
                        _e.printStackTrace();
                    }
                }

                // Reached when data is null, the outer code is non-zero, or parsing fails.
                _handler.sendEmptyMessage(1999);

            }

            @Override
            public void onFailure(VoidResult result)
            {

            }

        });

    }

    /**
     * Registers with the phone number, account name and password under cmd 9. All four text
     * arguments must be non-null or nothing is sent. The handler gets the inner code on success, 7
     * for an outer error or a parse failure, and 6 when data is null.
     */
    public static void registerAccount(Context context, String phone, String username, String password,
            final Handler handler)
    {
        if (context == null || password == null || phone == null || username == null)
            return;

        AccountRequest protoBuf = AccountRequest.newBuilder().setHeader(UserInfoProvider.getUserInfo(context))
                .setPassword(password).setAccountName(username).setPhone(phone).build();

        CommandPacket commandPacket = CommandPacket.newBuilder().setVersion(1)
                .setAccountRequest(protoBuf).setCmd(9).build();
        // 注册时不带 login key
        long uin = 0;
        try
        {
            uin = LoginDataUtility.getUin();
        } catch (Exception e)
        {

        }

        // Unlike the other account calls, this header has no login key, only the uin (0 if
        // unavailable).
        RequestHeader authInfo = RequestHeader.newBuilder().setCmd(1205).setReleaseType(ReleaseType.RT_User)
                .setUin(uin).build();

        ApiResponse apiResponse = ApiResponse.newBuilder().setVersion(1).setHeader(authInfo)
                .setBody(commandPacket.toByteString()).build();

        final Handler _handler = handler;

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(), new ResponseCallback() {

            @Override
            public void onSuccess(byte[] data)
            {
                if (data != null)
                {
                    ApiResponse response;
                    try
                    {
                        response = ApiResponse.parseFrom(data);
                        if (response.getResultCode() == 0)
                        {
                            response.getBody();
                            CommandPacket commandPacket2 = CommandPacket.parseFrom(response.getBody());
                            _handler.sendEmptyMessage(commandPacket2.getCode());
                        } else
                        {
                            _handler.sendEmptyMessage(7);
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException _e)
                    {
                        _handler.sendEmptyMessage(7);
                        _e.printStackTrace();
                    }
                } else
                {
                    _handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void onFailure(VoidResult param)
            {
            }

        });
    }

    /**
     * Asks the upload service for a token for headFile. The file task uses id 0, and the packet
     * (cmd 1) is wrapped under 2001. If the server reports the file already exists (fileExists 1),
     * onSuccess(1, token) is called and no upload happens. Otherwise startUpload sends the file
     * with the token. A non-zero packet code calls onFailure(code, null).
     */
    public static void requestUploadToken(Context context, final File headFile, final ResultCallback callback)
    {
        FileTask fileTask = PacketBuilder.buildFilePacket(0, headFile);
        FileUploadRequest uploadRequest = FileUploadRequest.newBuilder().setFileTask(fileTask).build();
        QiniuUploadPacket qiniuUploadPacket = QiniuUploadPacket.newBuilder().setVersion(0).setCmd(1)
                .setBody(uploadRequest).build();
        ApiResponse recordResponse = PacketBuilder.buildPacket(2001, qiniuUploadPacket.toByteString());
        NetworkHelper.sendAsync(ApiUrls.qiniuUploadUrl, recordResponse.toByteArray(), new ResponseCallback() {
            @Override
            public void onSuccess(byte[] data)
            {
                try
                {
                    QiniuUploadPacket responsePacket = (QiniuUploadPacket) PacketDecoder
                            .decodePacket(data);
                    Logger.e("UserRequest", "XXQiNiuFileUploadProto:" + responsePacket);
                    if (responsePacket.getCode() == 0)
                    {
                        UploadTokenResponse token = responsePacket.getUploadToken();
                        Log.i("UserRequest", "七牛的token:" + (TextUtils.isEmpty(token.getToken()) ? "empty" : "***"));
                        if (token.getFileExists() == 1)
                        {
                            // 文件已存在，不再上传
                            Logger.e("UserRequest", "文件已存在");
                            callback.onSuccess(1, token);
                        } else
                        {
                            // 上传文件
                            startUpload(headFile, token.getToken(), callback);
                        }
                    } else
                    {
                        callback.onFailure(responsePacket.getCode(), null);
                    }
                } catch (DecodeException e)
                {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e)
                {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e)
                {
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e)
                {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                }
            }

            @Override
            public void onFailure(VoidResult error)
            {
            }
        });
    }

    /**
     * Uploads file under its MD5 as the key, so identical content always maps to the same stored
     * object. A FileRecorder in the file's own directory keeps resumable-upload records. If the
     * recorder cannot be created, the method returns and the callback is never invoked.
     */
    static void startUpload(final File file, String toker, final ResultCallback callback)
    {
        String key = FileMd5Utils.getMd5(file);
        FileRecorder upMng = null;
        try
        {
            upMng = new FileRecorder(file.getParent());
        } catch (IOException e)
        {
            Logger.e("UserRequest", "startUpload IOException :" + e.getMessage());
            e.printStackTrace();
            return;
        }
        // The upload configuration comes from QiniuConfig with the recorder attached, which allows
        // an interrupted upload of the same file to resume.
        UploadManager upManager = new UploadManager(com.alnoVo.Configs.QiniuConfig.withRecorder(upMng));
        upManager.put(file.getAbsolutePath(), key, toker, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject)
            {
                Logger.e("UserRequest", "key:" + s + " ResponseInfo:" + responseInfo + " JSONObject:" + jsonObject
                        + " fid:" + file.getAbsolutePath());

                try
                {
                    // Success requires a JSON reply whose "success" is true. If the key is
                    // missing, getBoolean throws JSONException, and the catch below reports
                    // onNetError.
                    if (jsonObject != null && jsonObject.getBoolean("success") == true)
                    {
                        // 上传成功
                        Logger.e("UserRequest", "上传成功");
                        callback.onSuccess(1, null);
                    } else
                    {
                        // 文件已经存在
                        if (responseInfo != null && responseInfo.error != null && responseInfo.error.equals("file exists"))
                        {
                            Logger.e("UserRequest", "头像已存在");
                            callback.onSuccess(1, null);
                        } else if (responseInfo != null && responseInfo.error != null
                                && responseInfo.error.startsWith("cancelled"))
                        {
                            Logger.e("UserRequest", "用户取消");
                            callback.onFailure(0, null);
                        } else
                        {
                            Logger.e("UserRequest", "上传失败");
                            callback.onFailure(0, null);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.e("UserRequest", "七牛上传异常:" + e.toString());
                    callback.onNetError();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v)
            {
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled()
            {
                return false;
            }
        }));
    }

    /**
     * @param activity
     *            当前页面
     * @param view
     *            请求结束后隐藏的视图，可为 null
     * @param justRequest
     *            为 true 时只更新本地信息，不发送登录成功消息
     */
    public static void requestUserInfo(final Activity activity, View view, final boolean justRequest)
    {

        // The host Activity and View are stored before the login-key check. An early return
        // therefore still leaves them set for later userHandler messages.
        hostActivity = activity;
        if (view != null)
        {
            hostView = view;
        }

        final String loginKey = LoginDataUtility.getLoginKey();
        Logger.i("UserRequest", "dev requestUserInfo login key:" + (TextUtils.isEmpty(loginKey) ? "empty" : "***"));
        // Without a login key, nothing is sent and no handler message is posted.
        if (TextUtils.isEmpty(loginKey))
            return;

        final UserInfoRequest protoBuf = UserInfoRequest.newBuilder().setHeader(
                UserInfoProvider.getUserInfo(AppHolder.getApplication())).build();

        CommandPacket commandPacket = CommandPacket.newBuilder().setVersion(1)
                .setCmd(13).setUserInfoRequest(protoBuf).build();

        long uin = LoginDataUtility.getUin();

        RequestHeader authInfo = RequestHeader.newBuilder().setCmd(1205).setLoginKey(loginKey).setUin(uin)
                .setReleaseType(ReleaseType.RT_User).build();

        ApiResponse apiResponse = ApiResponse.newBuilder().setVersion(1).setHeader(authInfo)
                .setBody(commandPacket.toByteString()).build();

        NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(), new ResponseCallback() {
            @Override
            public void onSuccess(byte[] data)
            {
                if (data != null)
                {
                    ApiResponse response;
                    try
                    {
                        response = ApiResponse.parseFrom(data);
                        int code = response.getResultCode();
                        // An outer code of 0 lets the body be parsed. Code 1002 goes to the main
                        // handler. Any other code only reaches the failure log.
                        if (code == 0) // 外层错误码为0
                        {
                            CommandPacket proto = CommandPacket.parseFrom(response.getBody());
                            // The reply must carry inner code 0 and cmd 14. Anything else falls
                            // through to the failure log with no handler message.
                            if (proto.getCode() == 0 && proto.getCmd() == 14) // 内层协议码为0
                            {
                                UserInfoResponse userInfoResponse = proto.getUserInfoResponse();
                                Logger.i("UserRequest", "dev requestUserInfo xx_account_name:"
                                        + userInfoResponse.getXxAccountName());
                                Logger.i("UserRequest", "dev requestUserInfo nick_name:"
                                        + userInfoResponse.getNickName());
                                Logger.i("UserRequest", "dev requestUserInfo phone_num:"
                                        + userInfoResponse.getPhoneNum());
                                Logger.i("UserRequest", "dev requestUserInfo small_head_icon size:"
                                        + userInfoResponse.getSmallHeadIcon().getSize());
                                Logger.i("UserRequest", "dev requestUserInfo small_head_icon url:"
                                        + userInfoResponse.getSmallHeadIcon().getUrl());
                                Logger.i("UserRequest", "dev requestUserInfo small_head_icon checksum:"
                                        + userInfoResponse.getSmallHeadIcon().getChecksum());
                                Logger.i("UserRequest", "dev requestUserInfo head_icon size:"
                                        + userInfoResponse.getHeadIcon().getSize());
                                Logger.i("UserRequest", "dev requestUserInfo head_icon url:"
                                        + userInfoResponse.getHeadIcon().getUrl());
                                Logger.i("UserRequest", "dev requestUserInfo head_icon checksum:"
                                        + userInfoResponse.getHeadIcon().getChecksum());
                                // 更新用户本地信息
                                NewUserLoginedInfo loginedInfo = LoginDataUtility.getLoginedInfo();
                                // The old checksum is captured before it is overwritten below.
                                // Comparing the two decides whether the cached avatar must be
                                // downloaded again.
                                String lastCheckSum = loginedInfo.getChecksum();
                                Logger.i("UserRequest", "dev requestUserInfo last checksum:" + lastCheckSum);
                                // The nickname is cut to the guopan_nickname_max_length resource.
                                // If there is no host Activity and appContext is also null, the
                                // stored nickname is left unchanged.
                                if (hostActivity != null)
                                {
                                   loginedInfo.setNickName(StringUtils2.limitLength(
                                            userInfoResponse.getNickName(), AppHolder.getApplication()
                                                    .getResources()
                                                    .getInteger(R.integer.guopan_nickname_max_length)));
                                } else
                                {
                                    if (xxApplication.appContext != null)
                                        loginedInfo
                                                .setNickName(StringUtils2.limitLength(
                                                        userInfoResponse.getNickName(),
                                                        xxApplication.appContext
                                                                .getResources()
                                                                .getInteger(
                                                                        R.integer.guopan_nickname_max_length)));
                                }
                                loginedInfo.setUsername(userInfoResponse.getXxAccountName());
                                loginedInfo.setPhoneNum(userInfoResponse.getPhoneNum());
                                loginedInfo.setChecksum(userInfoResponse.getHeadIcon().getChecksum());
                                loginedInfo.setImgurl(userInfoResponse.getHeadIcon().getUrl());
                                // setImgIsNot(false) is set unconditionally, even when the
                                // returned URL is empty.
                                loginedInfo.setImgIsNot(false);

                                // for danmuKu
                                loginedInfo.setDanmuLevel(userInfoResponse.getDanmuLevelInfo().getLevel());

                                // The info is saved before messages 0 and 2002 are posted, because
                                // the handler reads it back through
                                // LoginDataUtility.getLoginedInfo().
                                LoginDataUtility.saveLoginedInfo(loginedInfo);

                                // 广播登录成功
                                if (!justRequest)
                                    userHandler.sendEmptyMessage(0);
                                // a user without nickname or picture is asked to set them
                                if (!justRequest)
                                    userHandler.sendEmptyMessage(2002);
                                // With an empty avatar URL, no avatar work happens and message 1
                                // is never posted.
                                if (!loginedInfo.getImgurl().equals(""))
                                {
                                    try
                                    {
                                        // 本地缓存的头像路径
                                        File lastImageFile = new File(AppHolder.getApplication()
                                                .getExternalFilesDir(""), String.valueOf(FileNameUtils
                                                .toFileName(loginedInfo.getImgurl())
                                                + ".jpg"));
                                        // 缩略图路径
                                        File smallImageFile = new File(LoginDataUtility
                                                .getHeadImagePath(false));

                                        FileUtils2.makeDirs(smallImageFile.getParent());

                                        String url = loginedInfo.getImgurl();

                                        // Example: if the old checksum was "a1" and the server now
                                        // sends "b2", the avatar is downloaded again even when the
                                        // cached file exists.
                                        if (!lastImageFile.exists()
                                                || !loginedInfo.getChecksum().equals(lastCheckSum))
                                        {
                                            downloadAvatar(activity, lastImageFile, smallImageFile, url);
                                        } else
                                        {
                                            // The cache is current, so only the small copy is
                                            // regenerated from it, and message 1 announces the
                                            // change. The download branch does not post message 1
                                            // here.
                                            saveScaledBitmap(lastImageFile, smallImageFile);
                                            userHandler.sendEmptyMessage(1);
                                        }

                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }

                                }

                                return;
                            }
                        } else if (code == 1002) // 登录失效，需重新登录
                        {
                            // No return follows, so the failure log below also runs for this code.
                            xxApplication.mainHandler.sendEmptyMessage(code);
                        }
                        // Reached for every reply that did not return above: a non-zero outer
                        // code, a wrong inner code or cmd, or a cmd other than 14.
                        Logger.i("UserRequest", "dev requestUserInfo parfrom response fail");
                    } catch (com.google.protobuf.InvalidProtocolBufferException _e)
                    {
                        _e.printStackTrace();
                    }
                } else
                {
                    // A null reply posts -1. The handler treats it as default and only hides
                    // hostView.
                    userHandler.sendEmptyMessage(-1);
                    Logger.i("UserRequest", "dev requestUserInfo failed no connect");
                }
            }

            @Override
            public void onFailure(VoidResult result)
            {
            }

        });

    }

    /**
     * Acts only when context is an Activity. For any other context, including null, nothing is
     * downloaded. The download task is started on the UI thread with the full-size file and the
     * small-image destination.
     */
    public static void downloadAvatar(Context context, final File file, final File destinationfile,
            final String url)
    {
        if (context != null && context instanceof Activity)
        {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Logger.i("imgurl", url);
                    new HeadIconDownloadTask(file, destinationfile).execute(url);
                }
            });
        }
    }

    public static void saveScaledBitmap(File file, File destinationfile)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding a subsampled image keeps memory low. The small bitmap is written to
        // destinationfile, which callers use as the small head-image path.
        options.inSampleSize = 5; // 缩放1/5
        BitmapSaver.save(BitmapFactory.decodeFile(file.getAbsolutePath(), options), destinationfile);
    }

    /**
     * Both dialog listeners broadcast a user-info change and log out. Only the first listener also
     * opens LoginActivity so the user can sign in again.
     */
    public static void showLoginExpired(final Activity activity)
    {

        Logger.e("UserRequest", "login fail 1111");

        DialogUtils.showCancelableDialog(activity, "提示", "登录失效，请重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
                intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
                activity.sendBroadcast(intent);
                LoginDataUtility.logout(activity, true);
                    Intent i = new Intent(activity, LoginActivity.class);
                activity.startActivity(i);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
                intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
                activity.sendBroadcast(intent);
                LoginDataUtility.logout(activity, true);
            }
        });
    }

    /**
     * Shows an informational confirm dialog whose click listener does nothing beyond dismissal by
     * the dialog itself.
     */
    public static void showNicknameTips(Activity activity)
    {
        DialogUtils.showConfirmDialog(activity,
                activity.getString(R.string.tips),
                activity.getString(R.string.tips_nickname_valite), new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
    }

    /**
     * Does nothing when handler is null. A null source selects the regular user info, and any
     * non-null source selects the danmu user info. source is not otherwise read. Note the argument
     * mapping: appKey fills the app-version field, appVersion fills the channel field, and content
     * fills the account field.
     */
    public static void sendFeedback(FeedbackType type, ProductId source, String content, String contract,
            String imei, String extra, String appKey, String appVersion, final Handler handler)
    {
        if (handler != null)
        {
            try
            {
                FeedbackRequest request;
                if (source == null)
                { // for guopan
                    request = FeedbackRequest.newBuilder()
                            .setUserInfo(UserInfoProvider.getUserInfo(xxApplication.appContext))
                            .setAccount(content).setModel(Build.MODEL).setAppVersion(appKey)
                            .setChannel(appVersion).setAppId(DanMuKuService.appId == null ? "" : DanMuKuService.appId).setContact(contract)
                            .setImei(imei).setExtra(extra).setType(type).build();
                } else
                { // for danmuku
                    request = FeedbackRequest
                            .newBuilder()
                            .setUserInfo(UserInfoProvider.getDanMuUserInfo(xxApplication.appContext))
                            .setAccount(content).setModel(Build.MODEL).setAppVersion(appKey)
                            .setChannel(appVersion).setAppId(DanMuKuService.appId == null ? "" : DanMuKuService.appId).setContact(contract)
                            .setImei(imei).setExtra(extra).setType(type).build();
                }

                FeedbackPacket feedbackPacket = FeedbackPacket.newBuilder().setVersion(0).setCmd(5)
                        .setBody(request).build();

                // Feedback goes under cmd 1001 to baseApiUrl, with the current login key and uin.
                RequestHeader authInfo = RequestHeader.newBuilder().setCmd(1001)
                        .setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin())
                        .setReleaseType(ReleaseType.RT_User).build();

                ApiResponse response = ApiResponse.newBuilder().setVersion(1).setHeader(authInfo)
                        .setBody(feedbackPacket.toByteString()).build();

                NetworkHelper.sendAsync(ApiUrls.baseApiUrl, response.toByteArray(), new ResponseCallback() {

                    @Override
                    public void onSuccess(byte[] data)
                    {
                        // 1999 is the default result. It is replaced by the inner feedback code
                        // only when both layers parse. The outer result code is not checked.
                        Message msg = handler.obtainMessage();
                        msg.obj = null;
                        msg.what = 1999;

                        if (data != null)
                        {
                            try
                            {
                                ApiResponse response = ApiResponse.parseFrom(data);
                                FeedbackPacket packet = FeedbackPacket.parseFrom(response.getBody());
                                int code = packet.getCode();
                                msg.what = code;
                            } catch (com.google.protobuf.InvalidProtocolBufferException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        msg.sendToTarget();
                    }

                    @Override
                    public void onFailure(VoidResult error)
                    {

                    }
                });
            } catch (Exception e)
            {

                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Requests a user's data: type 0 when notifyCount is true, 1 otherwise, inside a type-5
     * DataPacket wrapped under 1052 and sent to bbsDataUrl. A null callback means nothing is sent.
     */
    public static void getPersonData(int uin, final boolean notifyCount,
            final ResultCallback callback)
    {
        if (callback != null)
        {
            Logger.d("uin", "getPersonData uin:" + uin);

            PersonDataRequest personDataRequest = PersonDataRequest.newBuilder().setUin(uin)
                    .setType(notifyCount ? 0 : 1).build();

            DataPacket xKeSystemPacket = DataPacket.newBuilder().setVersion(0).setType(5)
                    .setBody(personDataRequest).build();

            ApiResponse response = PacketBuilder.buildPacket(1052,
                    xKeSystemPacket.toByteString());

            NetworkHelper.sendAsync(ApiUrls.bbsDataUrl, response.toByteArray(), new ResponseCallback() {
                @Override
                public void onSuccess(byte[] data)
                {
                    if (data == null)
                    {
                        callback.onNetError();
                    } else
                    {
                        try
                        {
                            DataPacket packet = (DataPacket) PacketDecoder
                                    .decodePacket(data);

                            // A non-zero result goes to onFailure with the whole packet. Result 0
                            // passes only the packet's data to onSuccess, with code 0.
                            if (packet.getResult() != 0)
                            {
                                callback.onFailure(packet.getResult(), packet);
                            } else
                            {
                                callback.onSuccess(0, packet.getData());
                            }
                        } catch (NullDataException e)
                        {
                            callback.onNetError();
                        } catch (ServerRejectException e)
                        {
                            GroupManager.getInstance().getRegistry().refreshUserInfo();
                        } catch (Exception e)
                        {
                            callback.onFailure(1999, e);
                        }
                    }
                }

                @Override
                public void onFailure(VoidResult error)
                {
                }
            });
        }
    }

    /**
     * Passing null as source selects the regular, non-danmu user info in the full overload.
     */
    public static void sendFeedback(FeedbackType type, String content, String contract, String imei,
            String extra, String appKey, String appVersion, Handler handler)
    {

        sendFeedback(type, null, content, contract, imei, extra, appKey, appVersion, handler);
    }

    /**
     * Zips the log file in the background to the same path plus ".zip"; for example, /x/log.txt
     * becomes /x/log.txt.zip. The archive is attached as an FT_ZIP task to an
     * XXFeedBackTypeMultiApp feedback. A missing log file sends the feedback without an
     * attachment. Any exception is only logged, and the callback is not invoked.
     */
    public static void sendLogFile(final String package_name, final String absolutePath,
            final String contact_method, final String imei, final String App_Ver,
            final String Channel, final String content, final DataCallback callback)
    {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run()
            {
                FileTask logTask = null;
                File logFile = new File(absolutePath);
                String DstPath = logFile.getParent() + "/" + logFile.getName() + ".zip";
                try
                {
                    if (logFile.exists())
                    {
                        ZipUtils.zipFile(absolutePath, DstPath);
                        Logger.e("UserRequest", "zip log suc");
                        byte[] zipByte = FileUtils2.readFileBytes(DstPath);
                        logTask = FileTask.newBuilder().setTaskId(0).setFileType(FileType.FT_ZIP)
                                .setFileContent(com.google.protobuf.ByteString.copyFrom(zipByte)).build();
                        Logger.e("UserRequest", "buile file obj suc");
                    }

                    FeedbackRequest.Builder builder = FeedbackRequest
                            .newBuilder()
                            .setUserInfo(ChannelManager.getClientInfo())
                            .setAccount(package_name)
                            .setModel(Build.MODEL)
                            .setAppVersion(App_Ver)
                            .setChannel(Channel)
                            .setAppId(ChannelManager.getClientInfo().getAppKey())
                            .setContact(contact_method)
                            .setImei(imei)
                            .setExtra(StringUtils3.isEmpty(content) ? "" : content)
                            .setType(FeedbackType.XXFeedBackTypeMultiApp);

                    // setFile changes the builder itself, and that builder is what the packet
                    // below receives, so the attachment is included.
                    if (logTask != null)
                    {
                        builder.setFile(logTask).build();
                    }

                    FeedbackPacket sysPacket = FeedbackPacket.newBuilder().setVersion(0).setCmd(5)
                            .setBody(builder).build();
                    // The packet is wrapped under cmd 1001 by BaseRequest and sent to baseApiUrl.
                    // The reply goes straight to callback.
                    byte[] requestBytes = BaseRequest.buildRequest(1001,
                            sysPacket.toByteString()).toByteArray();
                    RequestSender.getInstance().send(ApiUrls.baseApiUrl, requestBytes, callback);
                } catch (Exception e)
                {
                    e.printStackTrace();

                    Logger.e("UserRequest", "zip log failed");

                }

            }
        });
    }

    /**
     * Sends a user-info-change broadcast limited to this app's package. The intent carries the
     * logined info and the login data, each serialized and then encrypted with XXTEA using the
     * bytes of Params.XXTEA_KEY, plus the current validity flag. Receivers must decrypt with the
     * same key.
     */
    public static void broadcastLoginState(Context context)
    {
        Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
        intent.setPackage(context.getPackageName());

        byte[] userDataBytes = SerializeUtils.serialize(LoginDataUtility.getLoginedInfo());
        byte[] userDataBytesEncrypt = XxteaCipher.encrypt(userDataBytes, userDataBytes.length,
                Params.XXTEA_KEY.getBytes());
        intent.putExtra("EXTRA_USER_LOGINED_DATA", userDataBytesEncrypt);
        intent.putExtra("EXTRA_IS_LOGIN", LoginDataUtility.isLoginValid());

        byte[] loginDataBytes = SerializeUtils.serialize(LoginDataUtility.getLoginData());

        byte[] loginDataBytesEncrypt = XxteaCipher.encrypt(loginDataBytes, loginDataBytes.length,
                Params.XXTEA_KEY.getBytes());
        intent.putExtra("EXTRA_LOGIN_DATA", loginDataBytesEncrypt);

        String lastLoginAccount = PrefsUtils.getString("LAST_LOGIN_ACCOUNT", "");
        String lastUsername = PrefsUtils.getString("last_username", "");
        // Example: the stored value is "a" and last_username is "b", so the new-account flag is
        // set and the script cache is cleared. The stored value then becomes "b", and a repeat
        // call does not flag again. On the very first call, an empty stored value against any
        // saved username also flags.
        if (!lastLoginAccount.equals(lastUsername))
        {
            // 换了账号登录，清理脚本缓存
            intent.putExtra("EXTRA_IS_LOGIN_BY_NEW_ACCOUNT", true);
            ScriptRunner.getInstance(context).clearScriptCache();
        }

        PrefsUtils.putString("LAST_LOGIN_ACCOUNT", lastUsername);

        context.sendBroadcast(intent);
    }


    /**
     * Sends an AccountOpRequest (type and content) under cmd 25 in a version-0 packet. The request
     * is authenticated with the given uin and loginKey, and a null loginKey becomes "". The method
     * returns whatever RequestSender.send returns for userAccountUrl.
     */
    public static boolean sendAccountRequest(long uin, String loginKey, int type, String content,
            DataCallback callback)
    {
        AccountOpRequest request = AccountOpRequest.newBuilder().setType(type).setContent(content).build();

        CommandPacket packet = CommandPacket.newBuilder().setVersion(0).setAccountOpRequest(request).setCmd(25).build();

        ApiResponse req = BaseRequest.buildRequest(1205, packet.toByteArray(), uin, loginKey == null ? ""
                : loginKey);

        return RequestSender.getInstance().send(ApiUrls.userAccountUrl, req.toByteArray(), callback);
    }

}
