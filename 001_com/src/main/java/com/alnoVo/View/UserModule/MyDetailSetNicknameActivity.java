/*
 * Edits the user's nickname. The field starts with the stored nickname. The top bar's right button
 * validates the text and sends it through UserRequest.requestLoginCheck, and resultHandler turns
 * the result code into a toast, a dialog or a finish. Only code 0 saves the trimmed nickname
 * locally and broadcasts userInfoChangeAction to the screens that registered for it. A loading
 * layout is shown while the request runs, and every result branch hides it again.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.EditTextByteLengthWatcher;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.UserRequest;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.helper.InputValidator;
import com.xxnews.R;

public class MyDetailSetNicknameActivity extends ProgressDialogFragment {
	EditText nicknameEdit;
	public LinearLayout loadingLayout;
	Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			// The nickname is read from the field again at result time and trimmed, which matches
			// what was sent as long as the text was not edited while waiting.
			case 0:
				Toast.makeText(MyDetailSetNicknameActivity.this, "设置成功", Toast.LENGTH_LONG).show();
				LoginDataUtility.setNickName(nicknameEdit.getText().toString().trim());
				Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
				intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
				sendBroadcast(intent);
				loadingLayout.setVisibility(View.GONE);
				finish();
				break;
			case 2:
				Toast.makeText(MyDetailSetNicknameActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
				loadingLayout.setVisibility(View.GONE);
				break;
			case 1:
				Toast.makeText(MyDetailSetNicknameActivity.this, "设置昵称失败", Toast.LENGTH_LONG).show();
				loadingLayout.setVisibility(View.GONE);
				break;
			// Codes 1004 and 1032 are both handled as an expired login.
			case 1004:
			case 1032:
				loadingLayout.setVisibility(View.GONE);
				
				UserRequest.showLoginExpired(MyDetailSetNicknameActivity.this);
				break;
			// Code 1005 shows the nickname tips, and code 1006 shows a dialog saying the nickname
			// is the same.
			case 1005:
				loadingLayout.setVisibility(View.GONE);
				UserRequest.showNicknameTips(MyDetailSetNicknameActivity.this);
				break;
			case 1006:
				loadingLayout.setVisibility(View.GONE);
				DialogUtils.showConfirmDialog(MyDetailSetNicknameActivity.this,
						getString(R.string.tips),
						getString(R.string.tips_nickname_same), null);
				break;
			default:
				Toast.makeText(MyDetailSetNicknameActivity.this, "上传昵称失败", Toast.LENGTH_LONG).show();
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_guopan_logined_set_nickname);
		
		XxTopbar mXXTopBar = (XxTopbar) this.findViewById(R.id.top_bar);
		mXXTopBar.setTitle(R.string.view_guopan_logined_set_nickname_changename);
		mXXTopBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mXXTopBar.setRightButton(R.string.view_guopan_logined_set_nickname_finish, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The right button runs validation and the request through dismissDialog.
				dismissDialog();
			}
		});
		
		nicknameEdit = (EditText)findViewById(R.id.view_login_set_nickname_edit);
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		nicknameEdit.setText(LoginDataUtility.getNickName());
		// Places the cursor after the prefilled nickname.
		nicknameEdit.setSelection(nicknameEdit.getText().length());
		EditTextByteLengthWatcher watch = new EditTextByteLengthWatcher(nicknameEdit ,24);
		nicknameEdit.addTextChangedListener(watch);
		
		
		
		receiver = new NicknameReceiver(this);
		registerReceiver(receiver, new IntentFilter(BroadcastActions.userInfoChangeAction));
		
	}
	
	/**
	 * Emptiness and validity are checked on the raw text, but the trimmed text is sent. The
	 * loading layout appears only when a request actually goes out.
	 */
	public void dismissDialog(){
		if(nicknameEdit.getText().toString().equals("")){
			ToastUtils.show("昵称不能为空");
		}else{
			if(!InputValidator.isValidNickname(nicknameEdit.getText().toString())){
				ToastUtils.show("昵称格式不正确");
			}else{
				loadingLayout.setVisibility(View.VISIBLE);
				UserRequest.requestLoginCheck(this, nicknameEdit.getText().toString().trim(), resultHandler);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes hide the soft keyboard.
		ActivityStack.hideSoftInput(this);
		return super.onTouchEvent(event);
	}
	
	private NicknameReceiver receiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
}
