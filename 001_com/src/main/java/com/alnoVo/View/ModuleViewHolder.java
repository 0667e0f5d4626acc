package com.alnoVo.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.Widget.DownloadButtonForCrackGame;
import com.alnoVo.Widget.DownloadCountTextView;

class ModuleViewHolder{
	public LinearLayout clickLayout;
	public ImageView hotIcon;
	public TextView name;
	public TextView version;
	public TextView size;
	public DownloadCountTextView downloadCount;
	public ImageView giftIcon;
	public TextView content;
	public DownloadButtonForCrackGame downloadButton;
	public ImageView scriptIcon;
	public View divider;
}
