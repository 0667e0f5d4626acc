/*
 * Shows the logged-in user's head image and nickname, plays an entry animation, and goes back to
 * MainActivity whenever it finishes. onCreate first calls dismissDialog, which allocates the touch
 * state, registers a LoginReceiver for userInfoChangeAction and schedules the animation. It then
 * calls initViews, which binds the views and fills them from LoginDataUtility. refreshUserInfo
 * repeats that fill, with a null-safe nickname check, for later updates. Swiping up more than 150
 * pixels, like any other finish call, goes through the overridden finish, and the back key is
 * swallowed while backKeyConsumed stays true.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.SettingActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.garrofen.utils.BitmapUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆后的界面
 */
public class LoginedActivity  extends ProgressDialogFragment{

	/**
	 * Starts true, and while it is true onKeyDown swallows the back key and back() does nothing.
	 */
	boolean backKeyConsumed = true;
	private TextView nicknameText;
	private ImageView userHeadImage;
	private Bitmap userHeadBitmap;
	RelativeLayout backLayout;
	RelativeLayout infoLayout;
	Activity activity;
	
	/**
	 * Holds the x (index 0) and y (index 1) of the last ACTION_DOWN. It is allocated in
	 * dismissDialog, so onTouchEvent relies on onCreate having run first.
	 */
	private float[]	touchPosition;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_logined);
		
		dismissDialog();
		
		this.initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActivityStack.hideSoftInput(this);
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchPosition[0] = event.getX();
			touchPosition[1] = event.getY();
		}else if (event.getAction() == MotionEvent.ACTION_UP){
			// For example, a press at y=800 released at y=620 gives distY 180, which is over 150,
			// so the screen closes. A downward swipe gives a negative distY and never closes it.
			float distY = touchPosition[1] - event.getY();
			// 向上滑动超过150像素时关闭
			if(distY > 150){
				finish();
			}
		}
		
		return false;
	}

	private LoginReceiver receiver;
	private void dismissDialog(){
		activity = this;
		touchPosition = new float[2];
		// The receiver is kept in a field so onDestroy can unregister the same instance.
		receiver = new LoginReceiver(this);
		registerReceiver(receiver, new IntentFilter(BroadcastActions.userInfoChangeAction));
		
		new Timer().schedule(new TimerTask(){
			@Override
			public void run() {
				LoginedActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
					}
				});
			}
		}, 1000);
		
		
		// Message 0 arrives on the main thread only after onCreate has returned, so backLayout and
		// infoLayout, which initViews assigns after this call, are set by the time handleMessage
		// uses them.
		animHandler.sendEmptyMessageDelayed(0, 500);
		
	}

	private void initViews(){
		this.userHeadImage = (ImageView)findViewById(R.id.login_view_userhead);
		this.nicknameText = (TextView)findViewById(R.id.login_view_nickname);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		infoLayout = (RelativeLayout) findViewById(R.id.info);
		
		
		TextView tvWhatGuopan = (TextView)findViewById(R.id.tv_what_guopan);
		// Wrapping the text in <u> makes Html.fromHtml render it underlined.
		tvWhatGuopan.setText(Html.fromHtml("<u>"+getString(R.string.view_guopan_login_whatisguopan)+"</u>"));
		tvWhatGuopan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		String nickName = LoginDataUtility.getNickName();
		// An empty stored nickname shows a fixed fallback name instead of a blank label.
		if(nickName.equals("")){
			this.nicknameText.setText("果果");
		}else{
			this.nicknameText.setText(nickName);
		}

		// decodeFile returns null when the small head image file is missing or can't be decoded,
		// and that picks the bundled default head. Both paths go through toHeadBitmap, so either
		// image gets the same shape.
		userHeadBitmap = BitmapFactory.decodeFile(LoginDataUtility.getHeadImagePath(false));
		if(userHeadBitmap != null){
			Bitmap bitmap = BitmapUtils.toHeadBitmap(userHeadBitmap);
			userHeadImage.setImageBitmap(bitmap);
		}else{
			Bitmap bitmap = BitmapUtils.toHeadBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_register_default_user_head));
			userHeadImage.setImageBitmap(bitmap);
		}
	}
	
	public void back(View view){
		if(!backKeyConsumed){
			finish();
		}
	}
	
	public void myDetail(View view){
		startActivityForResult(new Intent(this,MyDetailActivity.class), 0);
	}
	
	/**
	 * Only what == 0 is handled, and one Animation instance drives both layouts so they appear
	 * together.
	 */
	Handler animHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				Animation anime = AnimationUtils.loadAnimation(activity, R.anim.loginwindow_appear);
				backLayout.startAnimation(anime);
				infoLayout.startAnimation(anime);
				break;
				
			}
		}
		
	};

	@Override
	public void finish() {
		super.finish();
		startActivity(new Intent(this,MainActivity.class));
		overridePendingTransition(R.anim.loginwindow_appear, R.anim.loginwindow_disappear);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && backKeyConsumed){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-reads the head image and nickname from LoginDataUtility. Unlike initViews, it also treats
	 * a null nickname as missing and shows the fallback name.
	 */
	final void refreshUserInfo(){
		Bitmap bitmap = BitmapFactory.decodeFile(LoginDataUtility.getHeadImagePath(false));
		if(bitmap != null){
			userHeadImage.setImageBitmap(BitmapUtils.toHeadBitmap(bitmap));
		}else{
			userHeadImage.setImageBitmap(BitmapUtils.toHeadBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_register_default_user_head)));
		}
		if(LoginDataUtility.getLoginedInfo().getNickName() == null || LoginDataUtility.getLoginedInfo().getNickName().equals("")){
			nicknameText.setText("果果");
		}else{
			nicknameText.setText(LoginDataUtility.getLoginedInfo().getNickName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	public void onClickGift(View view){
		startActivity(new Intent(this,MyGameGiftActivity.class));
	}
	
	public void onClickFloatWindow(View view){
		startActivity(new Intent(this,SettingActivity.class));
	}
}
