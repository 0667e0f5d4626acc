/*
 * Login screen whose state is partly static so that other code can reach it. activeInstance points
 * at the open screen, isLoginSuccess records the result, and pendingDanmuLogin with
 * pendingLaunchPackage remember a floating-window request across the login. onCreate reads the
 * intent extras, fills in the user name and sets up the buttons; login checks the input and passes
 * the credentials and the loading view to LoginRequests. finish opens the target screen only after
 * a successful login, and every way of closing, back included, goes through it.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.Model.AppRecord;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.request.LoginRequests;
import com.alnoVo.request.RegisterRequest;
import com.app.protocol.SmsCodeReqTypes;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

/**
 * 登录界面: user name (or phone number) and password, logged in through LoginRequests; links to the
 * registration by phone and to a forgotten password (LoginInputNumActivity). After the
 * login UserRequest closes this screen (or returns RESULT_OK to a caller that passed
 * "fromActivity"); a login asked for by the floating window starts its game again.
 */
public class LoginActivity extends ProgressDialogFragment {

	/** set by LoginMessageHandler when the server accepted the login */
	public static boolean isLoginSuccess = false;
	/** the floating window asked for this login: after it, pendingLaunchPackage is started again */
	public static boolean pendingDanmuLogin = false;
	/**
	 * Empty when no game is waiting; back from a game clears it again.
	 */
	public static String pendingLaunchPackage = "";
	/** the open login screen, or null */
	public static LoginActivity activeInstance;

	private EditText usernameEdit;
	private EditText passwordEdit;
	private LinearLayout loadingView;

	/** the screen to open once logged in (INTENT_KEY_LOGIN_TARGET_CLASS), or null */
	private Class targetClass;
	/** opened over a game (isWarningLoginViewReturn): back returns to that game */
	private boolean returnToGame;
	private String gamePackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The newest login screen overwrites this. onDestroy clears it only if it still points
		// here, so an older screen closing later does not drop a newer one.
		activeInstance = this;
		// Reset on every open, so a success from an earlier login cannot open the target screen
		// from this one.
		isLoginSuccess = false;

		Intent intent = getIntent();
		// Null when the extra is missing, in which case finish opens nothing.
		targetClass = (Class) intent.getSerializableExtra("INTENT_KEY_LOGIN_TARGET_CLASS");
		returnToGame = intent.getBooleanExtra("isWarningLoginViewReturn", false);
		gamePackage = intent.getStringExtra("packageName");
		// Both conditions are needed: the floating-window flag without a package leaves the static
		// pending state unchanged.
		if (intent.getBooleanExtra("float_view_call", false) && !TextUtils.isEmpty(gamePackage)) {
			pendingDanmuLogin = true;
			pendingLaunchPackage = gamePackage;
		}

		usernameEdit = (EditText) findViewById(R.id.et_login_username);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		loadingView = (LinearLayout) findViewById(R.id.layout_login_loading);

		// the account that was logged in before, else the last one used on this device
		String username = intent.getStringExtra("user_name");
		// An empty user_name falls back to phone_number and then to last_username stored on the
		// device; if all three are empty the field stays blank.
		if (TextUtils.isEmpty(username)) {
			username = intent.getStringExtra("phone_number");
		}
		if (TextUtils.isEmpty(username)) {
			username = PrefsUtils.getString("last_username", "");
		}
		usernameEdit.setText(username);
		// With a name already filled in, focus goes straight to the password.
		if (!TextUtils.isEmpty(username)) {
			passwordEdit.requestFocus();
		}

		TextView tipView = (TextView) findViewById(R.id.tv_login_tip);
		// Visible only when the caller passed warning_login as true.
		tipView.setVisibility(intent.getBooleanExtra("warning_login", false) ? View.VISIBLE : View.GONE);

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btn_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// registration by phone and a forgotten password both start with the SMS code screen
		findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSmsCode(SmsCodeReqTypes.XXSMSCodeReqType_Reg);
			}
		});
		findViewById(R.id.tv_login_forgot_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSmsCode(SmsCodeReqTypes.XXSMSCodeReqType_Pwd);
			}
		});
	}

	private void openSmsCode(SmsCodeReqTypes type) {
		// The shared account is reset before the code screen opens. The type chooses registration
		// or password reset, and the title and packageName left from an earlier flow are cleared.
		AppRecord account = RegisterRequest.getInstance().getAccount();
		account.details = type;
		account.title = null;
		account.packageName = null;
		startActivity(new Intent(this, LoginInputNumActivity.class));
	}

	private void login() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// The user name is trimmed but the password is not, so a password made only of spaces
		// passes this check.
		if (TextUtils.isEmpty(username)) {
			showShortToast(getString(R.string.login_empty_username));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showShortToast(getString(R.string.login_empty_password));
			return;
		}
		ActivityStack.hideSoftInput(this);
		loadingView.setVisibility(View.VISIBLE);
		// This screen never hides loadingView itself, so the view is passed to LoginRequests
		// together with the screen.
		LoginRequests.requestSaltNoSuffix(username, password, this, loadingView);
	}

	@Override
	public void onBackPressed() {
		// left without logging in: back to the game the floating window was over
		if (returnToGame && !TextUtils.isEmpty(gamePackage)) {
			pendingDanmuLogin = false;
			pendingLaunchPackage = "";
			AppTool.launchGameAndMonitor(gamePackage, this);
		}
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Acts only after a successful login. targetClass is cleared so that a second call to
		// finish does not open the target twice.
		if (isLoginSuccess && targetClass != null) {
			startActivity(new Intent(this, targetClass));
			targetClass = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}
}
