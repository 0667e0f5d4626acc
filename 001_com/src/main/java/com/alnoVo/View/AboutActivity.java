/*
 * Shows the static About screen. The top bar's back button finishes the page, and the installed
 * versionName from PackageManager fills the about_version format string.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Widget.XxTopbar;
import com.xxnews.R;

/**
 * "About" page of the settings: the app's name and installed version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about);

		XxTopbar topBar = (XxTopbar) findViewById(R.id.about_top_bar);
		topBar.setTitle(R.string.about);
		topBar.showLeftButton();
		topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.hideRightButton();

		TextView versionText = (TextView) findViewById(R.id.about_version);
		// If the package lookup fails, the version stays "" and the page still opens with an empty
		// version.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionText.setText(getString(R.string.about_version, versionName));
	}
}
