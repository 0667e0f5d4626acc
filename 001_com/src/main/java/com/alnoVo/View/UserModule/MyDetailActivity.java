/*
 * Shows the account details screen and lets a logged-in user change the head image, nickname,
 * password and phone binding, open messages, or log out. dismissDialog fills the views from
 * LoginDataUtility on every onResume, so edits made on the screens it launches show up on return.
 * A new head image passes through three activity results: camera (request 0) or gallery (request
 * 1), then PicClipActivity (request 4), then uploadPhoto, whose callback posts a result code to
 * uploadHandler on the main thread. Those steps share tempPhotoFile and uploading, and uploading
 * keeps the chooser closed until uploadHandler clears it. The unread message badge follows
 * AccountManager while the activity exists.
 */
package com.alnoVo.View.UserModule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.DialogView.MyClickListener;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.Photo.PicClipActivity;
import com.alnoVo.Photo.PicChooseActivity;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.MessageCenterActivity;
import com.alnoVo.View.PhoneBindHadBindActivity;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.download.AccountManager;
import com.alnoVo.download.MessageCountListener;
import com.alnoVo.request.RegisterRequest;
import com.alnoVo.request.UserRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.ToastUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.garrofen.utils.common.FileNameUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.image.BitmapSaver;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyDetailActivity extends  ProgressDialogFragment implements View.OnClickListener, MessageCountListener {
	/**
	 * Set in onCreate and cleared in onDestroy. The upload success branch passes it to
	 * UserRequest.requestUserInfo.
	 */
	public static MyDetailActivity instance = null;
	private XXImageView headImage;
	private TextView userNameText;
	private TextView nicknameText;
	private TextView bindPhoneText;
	private TextView unreadMessageText;
	LinearLayout loadingLayout;
	Context context;
	Dialog chooseImageDialog;
	/**
	 * Starts as the camera output file and is replaced by the clipped image file in uploadPhoto.
	 * The success branch renames whichever file it holds at that point.
	 */
	File tempPhotoFile;
	/**
	 * True from the start of an upload until uploadHandler handles any result. While it is set,
	 * showChooseImageDialog shows a toast instead of the chooser.
	 */
	boolean uploading = false;
	
	Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			// On success, the uploaded file becomes the full-size head image (path true), and a
			// downsampled copy is written to the small path (false).
			case 0:
				ToastUtils.show("上传头像成功");
				File file = new File(LoginDataUtility.getHeadImagePath(true));
				tempPhotoFile.renameTo(file);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// An inSampleSize of 5 is rounded down to the power of two 4, so a 1000x1000
				// picture decodes at 250x250. That copy is then saved as the small head image that
				// LoginedActivity decodes.
				options.inSampleSize = 5;
				Bitmap headImage = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
				BitmapSaver.save(headImage, new File(LoginDataUtility.getHeadImagePath(false)));
				tempPhotoFile.delete();
				// The broadcast reaches every receiver registered for userInfoChangeAction; this
				// activity, LoginedActivity and MyDetailSetNicknameActivity each register one.
				Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
				intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
				sendBroadcast(intent);
				NewUserLoginedInfo info = LoginDataUtility.getLoginedInfo();
				
				// The stored image URL is pointed at the local small copy, so dismissDialog loads
				// the head image from that path afterwards.
				info.setImgurl(LoginDataUtility.getHeadImagePath(false));
				LoginDataUtility.saveLoginedInfo(info);
				
				UserRequest.requestUserInfo(instance, null, true);
				break;
			// Codes 1004 and 1002 are both handled as an expired login.
			case 1004:
			case 1002:
				UserRequest.showLoginExpired(MyDetailActivity.this);
				break;
			case 2:
				Toast.makeText(MyDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
				break;
			// This branch also catches the -5 produced by the upload callback, so the toast ends
			// with that code, for example " -5".
			default:
				ToastUtils.show("上传头像失败 "+msg.what);
				break;
			}
			// This runs after every branch, so any result, success or failure, re-enables the
			// chooser and hides the loading layout.
			uploading = false;
			loadingLayout.setVisibility(View.GONE);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.xx_activity_my_detail);
		context = this;
		XxTopbar mXXTopBar = (XxTopbar) findViewById(R.id.actionbar);
		mXXTopBar.setTitle(R.string.view_guopan_my_logined_index_me);
		mXXTopBar.setDefaultStyle();
		mXXTopBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mXXTopBar.refreshLayout();

		
		headImage = (XXImageView) findViewById(R.id.my_detail_head_img);
		if (headImage != null) {
			headImage.setOval(true);
		}
		userNameText = (TextView)findViewById(R.id.my_detail_user_name);
		nicknameText = (TextView)findViewById(R.id.txt_nickname);
		bindPhoneText =(TextView)findViewById(R.id.my_detail_bind_phone_number_text);
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		unreadMessageText = (TextView)findViewById(R.id.show_hava_not_read);
		findViewById(R.id.btn_message).setOnClickListener(this);
		
		loadingLayout.setVisibility(View.GONE);
		
		instance = this;
		// The camera writes its capture to temp.jpg in the app's external files directory.
		tempPhotoFile = new File(getExternalFilesDir(""), "temp.jpg");
		receiver = new MyDetailReceiver(this);
		registerReceiver(receiver, new IntentFilter(BroadcastActions.userInfoChangeAction));

		// The listener is added here and removed in onDestroy. The current count is read once so
		// the badge is right before any change arrives.
		AccountManager.getInstance().addListener(this);
		updateUnreadBadge(AccountManager.getInstance().getUnreadCount());
	}
	
	/**
	 * For example, 0 or a negative count hides the badge, 42 shows "42", and 100 or more shows
	 * "99+".
	 */
	private void updateUnreadBadge(int unreadCount) {
		if (unreadCount <= 0) {
			unreadMessageText.setVisibility(View.GONE);
		} else {
			unreadMessageText.setVisibility(View.VISIBLE);
			if (unreadCount < 100) {
				unreadMessageText.setText(unreadCount +"");
			} else {
				unreadMessageText.setText("99+");
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the labels each time the screen returns from the nickname, password or phone
		// screens it starts.
		dismissDialog();
	}

	private void showChooseImageDialog()
	{
		// The dialog is built on the first call and reused, so its listeners are attached only
		// once.
		if(chooseImageDialog == null)
		{
			chooseImageDialog = new Dialog(this,R.style.ChooseImageDialogTheme);
			View view = getLayoutInflater().inflate(R.layout.dialog_choose_image, null);
			chooseImageDialog.setContentView(view);
			View cameraBtn =  view.findViewById(R.id.choose_camera);
			View galleryBtn = view.findViewById(R.id.choose_gallery);
			View cancelBtn = view.findViewById(R.id.btn_cancel);
			
			cancelBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					chooseImageDialog.dismiss();
				}
			});
			
			cameraBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					chooseImageDialog.dismiss();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera's output file comes from tempPhotoFile as read at click time, and
					// onActivityResult case 0 clips that same file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
					try {
						startActivityForResult(intent, 0);
					} catch (Exception e) {
						ToastUtils.show("未知错误");
					}
				}
			});
			
			galleryBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					chooseImageDialog.dismiss();
					EventReporter.reportUserInfoSetImageAlbumClick(MyDetailActivity.this);
					Intent photoIntent = new Intent(context, PicChooseActivity.class);
					// Limits the gallery picker to a single photo, since only the first path is
					// used.
					photoIntent.putExtra(PicChooseActivity.KEY_IMAGE_MAX_COUNT, 1);
					startActivityForResult(photoIntent, 1);
				}
			});
			
			Window window = chooseImageDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// On API 11 and later the dialog spans the full width at the bottom of the screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			} 
		}
		
		
		if(uploading)
		{
			ToastUtils.show("图片上传中...");
		}
		else
		chooseImageDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results continue, so a cancelled camera, picker or clip starts no upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// From the gallery, the first selected path goes to the clipper.
				if(data != null && data.hasExtra("photoPathListExtraKey")){
					List<String> photoPathList = data.getStringArrayListExtra("photoPathListExtraKey");
					if(null != photoPathList && photoPathList.size()>0){
						Intent i = new Intent(context, PicClipActivity.class);
						i.putExtra("photoPathExtraKey", photoPathList.get(0));
						startActivityForResult(i, 4);
					}
				}
				break;
			// The camera returns no path, so the clipper gets the tempPhotoFile it was told to
			// write.
			case 0:
				Intent i = new Intent(context, PicClipActivity.class);
				i.putExtra("photoPathExtraKey", tempPhotoFile.getAbsolutePath());
				startActivityForResult(i, 4);
				break;
			// Request 4 is the clip result, and its path is what gets uploaded.
			case 4:
				if(null != data && data.hasExtra("photoPathExtraKey")){
					String picPath = data.getStringExtra("photoPathExtraKey");
					Logger.log("jdoe", "~~~~picPath"+picPath);
					uploadPhoto(picPath);
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	private void uploadPhoto(String photoPath) {
		tempPhotoFile = new File(photoPath);
		// When the clipped file is missing, only a toast is shown; uploading stays false, so the
		// user can pick again.
		if(tempPhotoFile.exists() == false){
			ToastUtils.show("裁剪出错，请重试");
			return;
		}else{
			uploading = true;
			loadingLayout.setVisibility(View.VISIBLE);
			// Maps the token/upload result onto uploadHandler codes: success is 0, a server code
			// is forwarded as is, and anything else (cancel, network) becomes -5.
			UserRequest.requestUploadToken(this, tempPhotoFile, new ResultCallback(){
				@Override
				public void onSuccess(int code, Object data) {
					uploadHandler.sendEmptyMessage(0);
				}

				@Override
				public void onFailure(int code, Object data) {
					uploadHandler.sendEmptyMessage(code != 0 ? code : -5);
				}

				@Override
				public void onNetError() {
					uploadHandler.sendEmptyMessage(-5);
				}
			});
		}
	}
	
	public void onClickSetImage(View v)
	{
		if(LoginDataUtility.isLoginValid() == false)
		{
			DialogUtils.showLoginPrompt(context, getResources().getString(R.string.need_login_for_image));
		}
		else
		{
			showChooseImageDialog();
		}
	}
	
	public void onClickNickName(View v)
	{
		if(LoginDataUtility.isLoginValid() == false)
		{
			DialogUtils.showLoginPrompt(context, getResources().getString(R.string.need_login_for_nickName));
		}
		else
		{
			this.startActivity(new Intent(this,
					MyDetailSetNicknameActivity.class));
		}
	}
	
	/**
	 * An empty image URL opens the chooser. Otherwise the URL's file name plus ".jpg" is sent, and
	 * MyDetailImageActivity resolves it under the external files directory because no isFromNative
	 * extra is set.
	 */
	public void showImg(View v){
		try {
			
			if(LoginDataUtility.getLoginedInfo().getImgurl().equals("")){
				showChooseImageDialog();
				return ;
				
			}
			Intent intent = new Intent(this,MyDetailImageActivity.class);
			intent.putExtra("image_path", String.valueOf(FileNameUtils.getFileName(LoginDataUtility.getLoginedInfo().getImgurl()) + ".jpg"));
			this.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void onClickResetPwd(View v)
	{
		if(LoginDataUtility.isLoginValid() == false)
		{
			DialogUtils.showLoginPrompt(context, getResources().getString(R.string.need_login_for_modify_pwd));
		}
		else
		{
			if(LoginDataUtility.isLoginValid())
				startActivity(new Intent(this,ChangePwdActivity.class));
		}
	}
	
	public void onClickBindPhone(View v)
	{
		if(LoginDataUtility.isLoginValid() == false)
		{
			DialogUtils.showLoginPrompt(context, getResources().getString(R.string.need_login_for_phone));
		}
		else
		{
			// Sets fields on the shared RegisterRequest singleton for a bind flow before either
			// phone screen starts.
			RegisterRequest.getInstance().showSetUserInfo = false;
			RegisterRequest.getInstance().account.details = SmsCodeReqTypes.XXSMSCodeReqType_Bind;
			// An account that already has a phone number goes to PhoneBindHadBindActivity, and any
			// other account goes to PhoneBindActivity.
			if(LoginDataUtility.hasPhoneNum())
				startActivity(new Intent(this,PhoneBindHadBindActivity.class));
			else
				startActivity(new Intent(this,PhoneBindActivity.class));
			
		}
	}
	
	public void onClickLogout(View v)
	{
		DialogUtils.showTwoButtonDialog(this, "确定退出登录？", "退出登录后将不能快速安装和使用脚本", "确认退出", "取消", new MyClickListener(){
			@Override
            public void onRightButtonClick() {
				// Only the confirm button acts. It broadcasts the user info change, then clears
				// the login through LoginDataUtility.logout, then closes this screen.
				Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
				intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
				sendBroadcast(intent);
				LoginDataUtility.logout(MyDetailActivity.this);
				finish();
			}
		}, null,false,true);
	}

	/**
	 * When the login is not valid, nothing is updated and the labels keep their layout text.
	 */
	public void dismissDialog()
	{
		if(LoginDataUtility.isLoginValid())
		{
			// A non-empty URL is loaded with the default head as its placeholder; an empty one
			// shows that same drawable as the background.
			if(!LoginDataUtility.getLoginedInfo().getImgurl().equals(""))
				headImage.loadImage(LoginDataUtility.getLoginedInfo().getImgurl(), R.drawable.xx_my_head_default_icon);
			else
				headImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.xx_my_head_default_icon));
			
			userNameText.setText(LoginDataUtility.getUsername());
			if(LoginDataUtility.getNickName() == null || LoginDataUtility.getNickName().equals(""))
				nicknameText.setText(R.string.xx_no_nick_name);
			else
				nicknameText.setText(LoginDataUtility.getNickName());
			// A bound phone number is formatted by StringUtils3 before display.
			if(!LoginDataUtility.hasPhoneNum())
				bindPhoneText.setText("未绑定");
			else
				bindPhoneText.setText(StringUtils3.formatPhoneNum(LoginDataUtility.getPhoneNum()));
		}
	}

	private MyDetailReceiver receiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		instance = null;

		// Removing the listener stops AccountManager from calling back into this destroyed
		// activity.
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_message has this activity set as its click listener in onCreate.
		switch (v.getId()) {
		case R.id.btn_message:
			openMessageCenter();
			break;
		}
	}

	private void openMessageCenter() {
		if (LoginDataUtility.isLoginValid() == false) {
			DialogUtils.showLoginPrompt(context, getResources().getString(R.string.need_login_for_message));
		} else {
			EventReporter.reportUserInfoMailClick(this);
			startActivity(new Intent(this, MessageCenterActivity.class));
		}
	}

	@Override
	public void onUnreadCountChanged(int count) {
		updateUnreadBadge(count);
	}
}
