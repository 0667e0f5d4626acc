/*
 * Runs a two-step password login against userAccountUrl. requestSalt sends login type 101, and
 * LoginSaltCallback takes the salt from the reply, hashes it with the password and calls
 * requestLoginKey. That call sends login type 102 with the hash as the password, and
 * LoginResultCallback stores the session and posts a code to handler. The activity and loading
 * view are kept in static fields shared with LoginMessageHandler, so only one login flow is
 * tracked at a time and each call replaces the views of the one before.
 */
package com.alnoVo.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.app.protocol.LoginInfo;
import com.app.protocol.RequestHeader;
import com.app.protocol.ReleaseType;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.upload.net.NetworkHelper;

public class LoginRequests {
	/**
	 * Set by both request methods and cleared by LoginMessageHandler after each message it
	 * handles.
	 */
	static Activity activity;
	static LinearLayout loadingView;

	/**
	 * Created once when the class loads, so every login result is delivered on the thread that
	 * loaded this class.
	 */
	static Handler handler = new LoginMessageHandler();

	/**
	 * activityIn is used both for the device info and for showing dialogs. A null or empty
	 * captCode sends no captcha field.
	 */
	public static void requestSalt(final String username, final String pwd, String captCode,
			Activity activityIn, LinearLayout loadingViewIn) {
		loadingView = loadingViewIn;
		activity = activityIn;

		LoginInfo loginInfo;

		// The branches differ only in setCaptcha, so an empty string is treated like null.
		if (captCode == null || captCode.equals("")) {
			loginInfo = LoginInfo.newBuilder()
					.setLoginType(101)
					.setDeviceInfo(UserInfoProvider.getUserInfo(activityIn))
					.setUsername(username)
					.setPassword(pwd)
					.build();
		} else {
			loginInfo = LoginInfo.newBuilder()
					.setLoginType(101)
					.setDeviceInfo(UserInfoProvider.getUserInfo(activityIn))
					.setUsername(username)
					.setPassword(pwd)
					.setCaptcha(captCode)
					.build();
		}

		// Version 1, service type 15 and cmd 1205 are the same in both steps. Only the login type
		// differs: 101 here and 102 in requestLoginKey.
		AccountMessage saltTribeDto = AccountMessage.newBuilder().setVersion(1)
				.setServiceType(15)
				.setLoginInfo(loginInfo).build();

		RequestHeader headDto = RequestHeader.newBuilder()
				.setCmd(1205).setReleaseType(ReleaseType.RT_User).build();

		// The AccountMessage goes in serialised as the body of this envelope, and the whole
		// envelope is what is posted.
		ApiResponse apiResponse = ApiResponse.newBuilder()
				.setVersion(1)
				.setHeader(headDto)
				.setBody(saltTribeDto.toByteString()).build();

		// The callback gets the plain password and the captcha so it can compute the hash and send
		// the captcha again in the second step.
		NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(),
				new LoginSaltCallback(username, activityIn, pwd, captCode, loadingViewIn));
	}

	/**
	 * password is the salted hash computed by LoginSaltCallback, and it is what fills the password
	 * field.
	 */
	public static void requestLoginKey(Activity activityIn, final String username, final String pd,
			String captCode, String password, LinearLayout loadingViewIn) {
		loadingView = loadingViewIn;
		activity = activityIn;

		LoginInfo loginInfo;
		if (captCode == null || captCode.equals("")) {
			loginInfo = LoginInfo.newBuilder()
					.setLoginType(102)
					.setDeviceInfo(UserInfoProvider
							.getUserInfo(activityIn))
					.setUsername(username).setPassword(password).build();
		} else {
			loginInfo = LoginInfo.newBuilder()
					.setLoginType(102)
					.setDeviceInfo(UserInfoProvider
							.getUserInfo(activityIn))
					.setUsername(username).setPassword(password).setCaptcha(captCode).build();
		}

		AccountMessage loginSaltTribeDto = AccountMessage.newBuilder().setVersion(1)
				.setServiceType(15).setLoginInfo(loginInfo).build();

		RequestHeader headDto = RequestHeader.newBuilder()
				.setCmd(1205).setReleaseType(ReleaseType.RT_User).build();

		ApiResponse apiResponse = ApiResponse.newBuilder()
				.setVersion(1).setHeader(headDto).setBody(loginSaltTribeDto.toByteString()).build();

		// Only the username goes to the callback, which saves it on success.
		NetworkHelper.sendAsync(ApiUrls.userAccountUrl, apiResponse.toByteArray(), new LoginResultCallback(username));
	}

	public static void requestSaltNoSuffix(final String username, final String pwd,
			Activity activityIn, LinearLayout loadingViewIn) {
		// Same as requestSalt with no captcha.
		requestSalt(username, pwd, null, activityIn, loadingViewIn);
	}

	/**
	 * Hides the shared loading view before showing the dialog with the given text.
	 */
	public static void showErrorDialog(Context context, String content) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		DialogUtils.showConfirmDialog(context, "提示", content, null);
	}

	/**
	 * Posts the account-level result rather than the envelope code, so LoginMessageHandler sees
	 * codes such as 1026 or 1027.
	 */
	public static void dispatchResultCode(AccountMessage loginSaltTribeDto) {
		int code = loginSaltTribeDto.getResult();
		handler.sendEmptyMessage(code);
	}

}
