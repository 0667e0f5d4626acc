/*
 * Hosts an ExWebView that loads the URL given in the intent, after passing it through
 * SignatureUtils.signRequest. WebMainViewClient and WebTitleChromeClient are attached to the view,
 * and an ImageChooserListener handles file requests. Chosen images come back through
 * onActivityResult into webView.receiveFile. The back key first walks the page history. After that
 * it uses a double-press exit: the static exitPending flag is set on the first press and cleared
 * by a timer task two seconds later. finish relaunches the caller's package when the page was
 * opened from the float view.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.veltevio.sdk.group.post.Post;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.Utils.UpdateChecker;
import com.alnoVo.Widget.ExWebView;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.SwitchUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 简单的一个WebView Activity
 */
public class WebMainActivity extends ProgressDialogFragment
{
	private String pageUrl, pageTitle;
	private Post shareParams;
	ExWebView webView;

	View loadingView;
	/**
	 * Static and shared with the reset tasks, which clear it from the timer thread.
	 */
	static Boolean exitPending = false;
	
	private boolean fromFloatView;
	private String fromPackageName;
	
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initData runs first, so the layout and views exist before startup, reporting and the
		// update check.
		initData();
		SplashActivity.initStartup();
		if(SwitchUtils.isEmulator()){
			EventReporter.reportAppStartInEmulator(this);
		}else{
			EventReporter.reportAppStart(this);
		}
		UpdateChecker.checkUpdate(this);
	}

	protected void initData()
	{
		setContentView(R.layout.view_simple_webview);
		context = this;
		Intent intent = getIntent();
		
		/*拼接URL*/
		if (!intent.hasExtra("webview_url"))
		{
			ToastUtils.showToast(this, "链接为空");
			this.finish();
		}
		else
		{
			pageUrl = intent.getStringExtra("webview_url");
			pageTitle = intent.getStringExtra("webview_title");
			if (pageUrl == null || pageUrl.isEmpty())
			{
				ToastUtils.showToast(this, "链接为空");
				this.finish();
			}
		}

		if (getIntent().hasExtra("shareParams"))
		{
			shareParams = (Post) getIntent().getSerializableExtra("shareParams");
		}
		Logger.logInfo("SimpleWebViewActivity",pageUrl);
		Logger.logInfo("SimpleWebViewActivity",pageTitle);
		// The signed URL is what setupWebView later loads through bindViews.
		pageUrl = SignatureUtils.signRequest(pageUrl);
		
		/*记录是否从悬浮框打开*/
		if(getIntent().hasExtra("WEBVIEW_IS_FROM_FLOAT_VIEW")){
			fromFloatView = getIntent().getBooleanExtra("WEBVIEW_IS_FROM_FLOAT_VIEW", false);
		}
		
		if(getIntent().hasExtra("WEBVIEW_FROM_PKGNAME")){
			fromPackageName = getIntent().getStringExtra("WEBVIEW_FROM_PKGNAME");
		}
		bindViews();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			if(webView!=null){
				webView.destroy();
			}
		}
		catch (Exception e)
		{
			Logger.logError("SimpleWebViewActivity",e);
		}
	}

	private void bindViews()
	{
		webView = (ExWebView) findViewById(R.id.webview);
		loadingView = findViewById(R.id.loading);
		setupWebView();
	}

	
	/**
	 * Parsing with java.net.URI first means a malformed URL throws and returns false. So does any
	 * failure of startActivity.
	 */
	boolean openExternalUrl(String url){
		boolean success = true;
		Intent intent = new Intent();
    	try
		{
    		URI uri = new URI(url);
			intent.setData(Uri.parse(uri.toString()));
			startActivity(intent);
		}
		catch (Exception e)
		{
			success = false;
			Logger.logError("SimpleWebViewActivity",e);
		}
    	return success;
	}
	
	private void setupWebView()
	{
		try
		{
			webView.setWebViewClient(new WebMainViewClient(this));
			
			WebTitleChromeClient titleChromeClient = new WebTitleChromeClient(this);
			
			webView.setWebChromeClient(titleChromeClient);
			// The chooser listener stores tmpImageFile on this activity, and onActivityResult
			// reads it back.
			webView.setFileChooser(true, new ImageChooserListener(this));
			loadingView.setVisibility(View.VISIBLE);
			webView.loadUrl(pageUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaced with a new ExitResetTask on each first back press.
	 */
	TimerTask timerTask = new InitialExitResetTask(this);

	Timer timer = new Timer();

	@Override
	protected void onPause()
	{
		super.onPause();
		// WebView.onPause and onResume are public only from API level 11, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
	}
	/**
	 * Created lazily by ImageChooserListener and read back under request code 0.
	 */
	File tmpImageFile;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK reports that no file was chosen, whatever the request
		// code.
		if(resultCode!=Activity.RESULT_OK){
			webView.receiveFile(false, (String)null);
			return;
		}
		
		// Request 0 returns tmpImageFile and request 1 returns the first path of the
		// photoPathListExtraKey list. Other codes give the web view no answer.
		switch(requestCode){
		case 0:
			if(tmpImageFile!=null){
				webView.receiveFile(true, tmpImageFile.getAbsolutePath());
			}else{
				webView.receiveFile(false, (String)null);
			}
			break;
		case 1:
			if(data!=null&&data.hasExtra("photoPathListExtraKey")){
				List<String> paths = data.getStringArrayListExtra("photoPathListExtraKey");
				if(paths!=null&&paths.size()>0){
					webView.receiveFile(true, paths.get(0));
				}else{
					webView.receiveFile(false, (String)null);
				}
			}else{
				webView.receiveFile(false, (String)null);
			}
			break;
		}
		
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// The relaunch needs both the float-view flag and a non-empty package name.
		if(fromFloatView&&!StringUtils3.isEmpty(fromPackageName)){
			AppTool.launchGameAndMonitor(fromPackageName,this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())// 点击手机返回键，浏览器回溯
			{
				webView.goBack();
			}
			else
			// 浏览器不能在回溯，则提示是否退出应用
			{
				ActivityStack.hideSoftInput(this);
				// For example, the first press at time t shows the toast and schedules the reset
				// at t plus 2000 ms, and a second press before then finishes and exits the
				// process.
				if (!exitPending)
				{
					exitPending = true;
					Toast.makeText(this, getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
					timerTask = new ExitResetTask(this);
					timer.schedule(timerTask, 2000);
				}
				else
				{
					this.finish();
					System.exit(0);
				}
			}
		}

		// Every key is reported as handled, not only back.
		return true;
	}
}
