/*
 * Click handler for the image dialog that tells the activity's web view that no file was chosen.
 */
package com.alnoVo.View;

import android.view.View;

class ChooseImageClickListener implements View.OnClickListener{

	ChooseImageClickListener(ImageChooserListener listener)
	{
		this.listener = listener;
	}

	final ImageChooserListener listener;
	
	@Override
	public void onClick(View v)
	{
		listener.activity.webView.receiveFile(false, (String)null);
	}
}
