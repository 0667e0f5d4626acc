/*
 * Holds direct references to the child views of one local video row, looked up once when the row
 * is inflated and then reused by the adapter on every rebind.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxnews.R;

class LocalVideoHolder
{
	CheckBox checkBox;
	ImageView videoImage;
	View hdMark;
	TextView gameName;
	TextView createTime;
	ProgressBar downloadProgress;
	TextView videoSize;
	TextView videoTime;
	TextView cancelButton;
	TextView controlButton;
	View checkView;
	
	/**
	 * Expects a view inflated from the local video item layout; an id missing from that layout
	 * leaves its field null.
	 */
	public LocalVideoHolder(View view)
	{
		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		videoImage = (ImageView) view.findViewById(R.id.video_image);
		hdMark = view.findViewById(R.id.hd_mark);
		gameName = (TextView) view.findViewById(R.id.game_name);
		createTime = (TextView) view.findViewById(R.id.create_time);
		downloadProgress = (ProgressBar) view.findViewById(R.id.download_progressbar);
		videoSize = (TextView) view.findViewById(R.id.video_size);
		videoTime = (TextView) view.findViewById(R.id.video_time);
		cancelButton = (TextView) view.findViewById(R.id.cancel_button);
		controlButton = (TextView) view.findViewById(R.id.controll_button);
		checkView = view.findViewById(R.id.check_view);
	}
}
