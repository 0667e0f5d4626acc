package com.zenvania.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenvania.core.TEngine;
import com.zenvania.utils.ContextFinder;
import com.zenvania.utils.FileUtils;
import com.zenvania.utils.LogTool;
import com.zenvania.utils.StringUtils;
import com.zenvania.utils.VersionComparer;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public final class TEngineWebView extends WebView {

    private static final String TAG = "TEngine";
	public static final String JSON_PATH = "/data/data/%s/accessibilityServiceInfo.json";
	public static final int WEBVIEW_OP_NULL = -1;
	public static final int WEBVIEW_OP_PAY_SUCCESSFUL = 0;
	public static final int WEBVIEW_OP_CANCEL = 1;
	/**
	 * 无障碍按键监听配置文件里面的key
	 * */
	public static final String IS_CONNECT = "is_connect";
	public static final String CUR_PKG_NAME = "cur_pkg_name";
	public static final String CUR_ACTIVITY_PKG_NAME = "cur_activity_pkg_name";
	public static final String CUR_CLS_NAME = "cur_cls_name";
	private static String sCopySuccText = "已复制到黏贴板";
	private static String sCopyFailureText = "复制失败，请点击重试";
	private BroadcastReceiver mReciever;
	private String mLastHandlerOverrideUrl = "";
	private volatile boolean mLockHandleOverrideWX = false;
	private String mLastUrl = "";
	private volatile boolean mIsPageFinish;

	public static final class UILooperBridge {
		private Handler mHandler;
		
		public UILooperBridge(){
			mHandler = new Handler(Looper.getMainLooper());
		}

		public void post(Runnable runnable){
			mHandler.post(runnable);
		}
		
		public void waitForFinish(final Runnable runnable){
			if (Looper.myLooper() == Looper.getMainLooper()) {
				runnable.run();
				return;
			}
			final Object lock = new Object();
			final boolean[] done = new boolean[1];
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						runnable.run();
					} finally {
						synchronized (lock) {
							done[0] = true;
							lock.notify();
						}
					}
				}
			});
			synchronized (lock) {
				try {
					while (!done[0]) {
						lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public TEngineWebView(Context context,AttributeSet attributeset){
		super(context, attributeset);
		setup();
	}
	
	public TEngineWebView(Context context) {
		super(context);
		setup();
	}

	private void disappear(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				TEngineWebView.this.setVisibility(View.GONE);
			}
		});
		ViewGroup parent = (ViewGroup)getParent();
		WindowManager wm = (WindowManager) ContextFinder.getApplication().getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(parent); // 核心代码：remove掉当前View即关闭弹窗
		TEngineUIManager.removeView(parent);
	}

	private String getProductVersion() {
		String productVersion = "";
		Context context = getContext();
		if (context != null) {
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				productVersion = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return productVersion;
	}
	
	private int getReustCode(){
		final int RESULT_CODE_SUCC = 0;
		final int RESULT_CODE_FAIL = 1;
		return mIsPayed?RESULT_CODE_SUCC:RESULT_CODE_FAIL;
	}
	
	public static boolean isInstalled(Context context,String packageName){
		boolean result = false;
		if(!TextUtils.isEmpty(packageName)){
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				result = packageInfo!=null;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static void setCopyResultText(String succText,String failureText){
		if(!TextUtils.isEmpty(succText) && !TextUtils.isEmpty(failureText)){
			sCopySuccText = succText;
			sCopyFailureText = failureText;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setup() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setLightTouchEnabled(true); // 设置用户交互后，用户彩色选择框的反应
		webSettings.setBuiltInZoomControls(false);
		WebSettings.LayoutAlgorithm la = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
		webSettings.setLayoutAlgorithm(la);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setDomStorageEnabled(true); // 主要是针对DOM的进行操作
		String sysVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
		String engineVersion = TEngine.getVersion();
		int sysApi = Build.VERSION.SDK_INT;
		String productVersion = getProductVersion();
		String userAgent = String.format("sysApi/%d sysVersion/%s productVersion/%s engineVersion/%s", sysApi, sysVersion,productVersion,engineVersion);
		LogTool.i(TAG, userAgent);
		getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + userAgent); // 拼接上用户识别信息
		requestFocusFromTouch();
		setFocusableInTouchMode(true);
		setFocusable(true);
		setClickable(true);
		setInitialScale(10); // 设置加载进来的页面自适应手机屏幕
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		addJavascriptInterface(TEngineWebView.this, "tengin");
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView arg0, String arg1, String arg2,JsResult arg3) {
				Toast.makeText(
						ContextFinder.getApplication(), 
						arg2, Toast.LENGTH_LONG).show();
				return false;
			}

		});
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mIsPageFinish = true;
				LogTool.i(TAG, "onPageFinished");
			};

			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageFinish = false;
                LogTool.i(TAG, "onPageStarted");
            }
			
			 @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (handleShouldOverrideUrlLoading(url)) {
					result = true;
				} else if(url != null && url.startsWith("weixin:") && !isInstalled(getContext(),"com.tencent.mm")){
					TToast.show("未安装微信", 1000);
					result = true;
				} else if (url != null && url.startsWith("http")) {
                    view.loadUrl(url);
				    TEngineWebView.this.setTag(url);
				    result = true;
				}
				return result;
			}
		});		            
		
		mReciever = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				final ViewGroup g = (ViewGroup) TEngineWebView.this.getParent();
				final WindowManager.LayoutParams params = (WindowManager.LayoutParams) g.getTag();
				params.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
				params.height = (int) (wm.getDefaultDisplay().getHeight() * 0.8);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						wm.updateViewLayout(g, params);
						loadUrl((String) getTag());
					}
				});
			}
		};			
		String action = getContext().getPackageName() + ".ROTATE_WEBVIEW";
		IntentFilter filter = new IntentFilter(action);
		getContext().registerReceiver(mReciever, filter);
	}

	@Override
	protected void finalize() throws Throwable {
		if(mReciever != null){
			getContext().unregisterReceiver(mReciever);
		}
		super.finalize();
	}

	public boolean handleShouldOverrideUrlLoading(String url) {
		LogTool.i(TAG, "handleShouldOverrideUrlLoading:" + url);
		boolean result = false;
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (!TextUtils.isEmpty(scheme)
					&& !scheme.equals("https") && !scheme.equals("http")) {
				if (!StringUtils.isEmpty(url) && !mLastHandlerOverrideUrl.equals(url)
						&& (!(scheme.startsWith("weixin") ||scheme.startsWith("alipay")) || mIsPageFinish)) {
					mLastHandlerOverrideUrl = url;
					postDelayed(new Runnable() {
						@Override
						public void run() {
							mLastHandlerOverrideUrl = "";
						}
					}, 1000);
					result = openActivityFromWebview_ShouldOverrideUrlLoading(url);
					if(result && Build.VERSION.SDK_INT >= 21){
						writeAccessibilityConfigJson();
					}
				} else {
					 LogTool.i(TAG,
							"mLastHandlerOverrideUrl.equals(url):" + mLastHandlerOverrideUrl);
					result = true;
				}
			}
		} catch (Exception e) {
			LogTool.w(TAG,e);
			result = false;
		}
		return result;
	}

	public boolean isClosed() {
		return mIsClosed;
	}

	@Override
	public void loadUrl(final String url) {
		if (!StringUtils.isEmpty(url)) {
			mLoadCount++;
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					LogTool.i(TAG, "loadUrl:"+ url +", mLastUrl:" + mLastUrl + ", " + mIsConfigurationChanged);
					if(!(mIsConfigurationChanged && mLastUrl.equals(url))){
						LogTool.i(TAG, "load web normal");
						TEngineWebView.super.loadUrl(url);
					} else {
						LogTool.i(TAG, "do not reload because of orientation changed");
					}
					mLoadCount--;
					if(mLoadCount == 0){
						mIsConfigurationChanged = false;
						mLastUrl = url;
					}
				}
			}, mLastUrl.equals(url)?2000:0);
		}
	}

	@JavascriptInterface
	public void onClose() {
		synchronized (mLock) {
			mIsClosed = true;
			disappear();
			mLock.notify();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		LogTool.i(TAG, "onConfigurationChanged");
		mIsConfigurationChanged = true;
		super.onConfigurationChanged(newConfig);
	}

	@JavascriptInterface
	public void onCopyText(String copyText) {
		ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		final boolean isSucc = copyText!= null && !copyText.isEmpty();
		if(isSucc){
			clip.setText(copyText);	
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				TToast.show(isSucc ? sCopySuccText : sCopyFailureText, 1000);
			}
		});
	}

	@JavascriptInterface
	public void onPayFinish() {
		mIsPayed = true;
	}

	boolean mIsConfigurationChanged = false;

	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogTool.i(TAG, "onWindowVisibilityChanged:"+ visibility);
	}
	
	protected boolean openActivityFromWebview_ShouldOverrideUrlLoading(String url) {
		boolean result = true;
		if((url.startsWith("weixin") || url.startsWith("alipay"))&& mLockHandleOverrideWX){
			return result;
		}
		mLockHandleOverrideWX = true;
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mLockHandleOverrideWX = false;
			}
		}, 1000);
		String versionName = getProductVersion();
		boolean isHorizontal = TEngineWebView.this.getWidth() > TEngineWebView.this.getHeight();
		boolean isAfterTargetVersion = VersionComparer.compareTo(versionName, "2.4.1") >= 0;
		if(isHorizontal && isAfterTargetVersion && (url.startsWith("weixin") || url.startsWith("alipay"))){
			Intent intent = new Intent(getContext(), WXPayEmtpyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("WX_PAY_PARAMS", url);
			getContext().startActivity(intent);
		} else {
    		try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(new URI(url).toString()));
                if(!(getContext() instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            } catch (Exception e) {
                result = false;
            }		    
		}
		return result;
	}

    private void writeAccessibilityConfigJson() {
        try {
            String path = String.format(JSON_PATH, getContext().getPackageName());
            File file = new File(path);
            if(file.exists()){
                String content = FileUtils.readFile(path, "utf-8").toString();
                LogTool.i(TAG, content);
                JSONObject object = new JSONObject(content);
                if(object.has(IS_CONNECT) && object.getBoolean(IS_CONNECT)){
                    object.put(CUR_PKG_NAME, "com.tencent.mm");
                    object.put(CUR_CLS_NAME, "com.tencent.mm.ClassName");
                    object.put(CUR_ACTIVITY_PKG_NAME, "com.tencent.mm");
                    LogTool.i(TAG, object.toString());
                    boolean isSucc = FileUtils.writeFile(path, object.toString(), false);
                    LogTool.i(TAG, "isSucc " + isSucc);   
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, e.toString());
        }
    }

	@Override
	public void reload() {
		LogTool.i(TAG, "reload");
		super.reload();
	}

	private boolean mIsClosed = false;
	private boolean mIsPayed = false;
	public Object mLock = new Object();
	volatile int mLoadCount;

	public int waitFor() {
		synchronized (mLock) {
			try {
				while (!TEngineUIManager.sUIFinishFlag) {
					if(mIsClosed){
						break;
					}
					mLock.wait(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(mReciever != null){
			getContext().unregisterReceiver(mReciever);			
		}
		return getReustCode();
	}
}
