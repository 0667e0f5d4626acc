/*
 * Groups a message row's text, icon and button views; with no constructor, every field stays null
 * until assigned.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MessageHolder
{
	public TextView name;
	public ImageView icon;
	public TextView time;
	public TextView count;
	public TextView message;
	public View mainButton;	
}
