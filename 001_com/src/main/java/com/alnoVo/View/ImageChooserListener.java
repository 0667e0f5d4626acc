/*
 * Answers the web view's file request by showing the choose-image dialog. The dialog writes into a
 * temporary file stored on the activity, and its cancel action reports that no file was chosen.
 */
package com.alnoVo.View;

import android.app.Activity;

import com.alnoVo.DialogView.DialogUtils;
import com.garrofen.widget.FileChooserListener;

import java.io.File;

class ImageChooserListener implements FileChooserListener{
	ImageChooserListener(WebMainActivity activity)
	{
		this.activity = activity;
	}

	final WebMainActivity activity;
	/**
	 * 展示选择对话框
	 */
	@Override
	public void onOpenChooser(String acceptType)
	{
		// The file is created once and reused, so onActivityResult later reads the same path under
		// request code 0.
		if(activity.tmpImageFile==null){
			activity.tmpImageFile = new File(activity.context.getExternalFilesDir(""),"tmp.png");
		}
		DialogUtils.showChooseImageDialog(((Activity)activity.context), activity.tmpImageFile, new ChooseImageClickListener(this));
	}
		
}
