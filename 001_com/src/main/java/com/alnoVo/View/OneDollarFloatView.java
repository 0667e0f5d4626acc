package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.http.AppConfig;
import com.garrofen.utils.http.Callback;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import org.json.JSONObject;

class OneDollarFloatView extends FrameLayout {
	private View closeView;
	private boolean isShow = false;
	private boolean canClose = true;
	ImageView iconView;

	String url = "";
	private String iconUrl = "";
	final MainActivity activity;
	
	public OneDollarFloatView(final MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
		String configStr = AppConfig.getString(AppConfig.KEY_ONE_DOLLAR_FLOAT, "");
		if (!TextUtils.isEmpty(configStr)) {
			loadConfig();
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Logger.d("MainActivity", "requestSwitchConfig FROM MAIN ACTIVITY");
					AppConfig.requestSwitchConfig(String.format(
							ApiUrls.openAndroidUrl, Params.CHANNEL_ID),
							new Callback() {

								@Override
								public void onSuccess() {
									PrefsUtils.putString(
											"TEXT_SCRIPT_PLUGIN_ICON",
											AppConfig.getString(
													AppConfig.KEY_SCRIPT_PLUGIN_ICON, ""));
									Logger.d("MainActivity", "requestSwitchConfig FROM MAIN ACTIVITY, AND handleShowFloatView");
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											loadConfig();
										}
									});
								}

								@Override
								public void onFailure() {
									// No need to handle
								}
							});
				}
			}).start();
		}
	}

	void loadConfig() {
		try {
			String configStr = AppConfig.getString(AppConfig.KEY_ONE_DOLLAR_FLOAT, "");
			JSONObject json = new JSONObject(configStr);
			isShow = json.getInt("isShow") == 1 ? true : false;
			canClose = json.getInt("isCanClose") == 1 ? true : false;
			url = json.getString("url");
			iconUrl = json.getString("icon_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isShow) {
			LayoutInflater.from(getContext()).inflate(
					R.layout.xx_layout_float_one_dollar, this, true);
			initViews();
			bindListeners();
		}
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.xx_float_one_dollar_content);
		closeView = findViewById(R.id.xx_float_one_dollar_close);

		if (!TextUtils.isEmpty(iconUrl)) {
			ImageLoader2.getInstance().loadImage(activity, iconUrl,
					iconView, null, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view,
								FailReason failReason) {
							iconView.setImageDrawable(getResources().getDrawable(R.drawable.xx_icon_float_one_dollar_content));
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view,
								Bitmap bitmap) {
							iconView.setImageBitmap(bitmap);
						}
					});
		}
	}

	private void bindListeners() {
		iconView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventReporter.reportFloatingAdClick(activity, activity.tabIndex);
				Intent intent = new Intent(activity, SimpleWebViewActivity.class);
				intent.putExtra("webview_title", "");
				intent.putExtra("webview_url", TextUtils.isEmpty(url) ? "" : url);
				activity.startActivity(intent);
			}
		});

		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(OneDollarFloatView.this);
				}
			}
		});

		if (!canClose)
			closeView.setVisibility(View.GONE);
	}

}
