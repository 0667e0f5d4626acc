/*
 * Shows a head image full screen in a ZoomImageView and closes with an exit animation on tap or
 * back. The image_path extra is read as an absolute path when isFromNative is true, and otherwise
 * as a file name under the app's external files directory, as MyDetailActivity.showImg sends it.
 * If no path is given or decoding fails, it falls back to the full-size head image and then to the
 * bundled default head.
 */
package com.alnoVo.View.UserModule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.ZoomImageView;
import com.xxnews.R;

/**
 * 头像大图界面
 */
public class MyDetailImageActivity  extends ProgressDialogFragment{
	
	private ZoomImageView zoomImageView;
	private boolean fromNative;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_mydetail_img);
		
		// getExtras() must not be null here, so every caller has to send at least one extra.
		fromNative = getIntent().getExtras().getBoolean("isFromNative", false);
		
		zoomImageView = (ZoomImageView)findViewById(R.id.zoom_image_view);
		
		String imagePath = getIntent().getStringExtra("image_path");
		
		Bitmap bitmap = null;
		if(fromNative){
			bitmap = BitmapFactory.decodeFile(imagePath);
		}else{
			bitmap = BitmapFactory.decodeFile(getExternalFilesDir("")+"/"+imagePath);
		}
		
		if(bitmap==null || imagePath==null){
			bitmap = BitmapFactory.decodeFile(LoginDataUtility.getHeadImagePath(true));
			if(bitmap == null){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_register_default_user_head);
			}
		}
		
		zoomImageView.setImageBitmap(bitmap);
		
		zoomImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Only the exit animation is set (enter 0); back press uses the same one.
				overridePendingTransition(0, R.anim.big_image_exit);
				    
			}
		});
	}
	
	@Override
	public void onBackPressed() {

		
		super.onBackPressed();
		
		overridePendingTransition(0, R.anim.big_image_exit);
		
	}
}
