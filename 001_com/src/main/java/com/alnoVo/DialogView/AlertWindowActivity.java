/*
 * Displays a banner popup whose title, image and link come from a SoftwareInfo parsed from the
 * BANNER_DATA_KEY byte extra. Tapping the image or the right button reports the click with the
 * banner id and title, opens the banner through BannerClickHandler and closes. The left button
 * only closes. Control numbers 102 and 104 hide the left button and its divider and block the back
 * key; any other value keeps both.
 */
package com.alnoVo.DialogView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.SoftwareInfo;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

/**
 * Banner popup built from a serialized SoftwareInfo in the intent. controlNumber decides whether the
 * left button and the back key work.
 */
public class AlertWindowActivity extends ProgressDialogFragment {

 private int controlNumber;

 String title;
 String rawUrl;
 String targetUrl;
 private int bannerId;
 private SoftwareInfo bannerData;

 private TextView shortDesView;
 private TextView rightButton;
 private TextView leftButton;
 private ImageView imageView;
 String imageUrl = "";

 private View.OnClickListener clickListener = new View.OnClickListener() {
  @Override
  public void onClick(View view) {
   switch (view.getId()) {
    case R.id.dialog_image:
    case R.id.dialog_button_right:
     dismissDialog();
     break;
    case R.id.dialog_button_left:
     finish();
     break;
   }
  }
 };

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.view_pic_dialog);
  Intent intent = getIntent();
  try {
   // Defaults to 103 when the extra is absent, which isLeftButtonHidden treats as showing the left
   // button.
   controlNumber = intent.getIntExtra("BANNER_ACTIVITY_CONTROL_NUMBER", 103);
   byte[] bannerBytes = intent.getByteArrayExtra("BANNER_DATA_KEY");
   bannerData = SoftwareInfo.parseFrom(bannerBytes);
   imageUrl = bannerData.getImageUrl();
   bannerId = intent.getIntExtra("BANNER_DATA_ID", 0);
  } catch (Exception ignored) {
  }

  title = bannerData.getTitle();
  rawUrl = bannerData.getLinkUrl();
  if (rawUrl == null || rawUrl.length() == 0) {
   targetUrl = "";
  } else {
   // A null or empty link leaves targetUrl empty; any other link is passed through
   // SignatureUtils.signRequest.
   targetUrl = SignatureUtils.signRequest(rawUrl);
  }
  rightButton = (TextView) findViewById(R.id.dialog_button_right);
  shortDesView = (TextView) findViewById(R.id.dialog_image_short_des);
  imageView = (ImageView) findViewById(R.id.dialog_image);
  leftButton = (TextView) findViewById(R.id.dialog_button_left);

  rightButton.setOnClickListener(clickListener);
  leftButton.setOnClickListener(clickListener);

  shortDesView.setText(title);
  // The default picture is set as the background first, so the view is not blank while
  // ImageLoader2 loads imageUrl.
  imageView.setBackgroundResource(R.drawable.icon_default_big_pic);
  ImageLoader2.getInstance().displayImage(imageUrl, imageView, R.drawable.icon_logo_white);
  imageView.setOnClickListener(clickListener);
  if (isLeftButtonHidden()) {
   leftButton.setVisibility(View.GONE);
   findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
   // With the left button and divider gone, the right button takes the drawable meant for a single
   // full-width bottom button.
   rightButton.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
  }
 }

 /*
 * 上报点击，打开banner对应的页面，然后关闭弹窗
 */
 final void dismissDialog() {
  // Falls back to an empty string, so the report never receives a null description.
  String actionDescription = bannerData != null && bannerData.getTitle() != null ? bannerData.getTitle() : "";
  EventReporter.reportActivityDialogClick(this,bannerId,actionDescription);

  // The null check lets the click still be reported and the screen closed when there is no banner
  // data to open.
  if (bannerData != null) {
   BannerClickHandler.openBanner(this,bannerData);
  }
  finish();
 }

 @Override
 public void finish() {
  super.finish();
  // Comes after super.finish(), so these enter and exit animations replace the default close
  // transition.
  this.overridePendingTransition(
    R.anim.loginwindow_appear,
    R.anim.loginwindow_disappear);
 }

 /**
  * True only for 102 and 104; every other value, including the default 103, keeps the left button.
  */
 private boolean isLeftButtonHidden() {
  return 104 == controlNumber
    || 102 == controlNumber;
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  if(keyCode == KeyEvent.KEYCODE_BACK && isLeftButtonHidden()){
   // 屏蔽返回键
   return true;
  }
  return super.onKeyDown(keyCode, event);
 }
}
