/*
 * Runs the optional-update dialog. It reads a serialized FileTask, a version and a description
 * from the intent, and on ok shows the progress area and calls download. download probes the URL
 * on a worker thread for its length, stores that in totalLength and hands off to
 * RangeDownloadThread, which adds to downloadedLength. The worker threads reach the UI only
 * through the handler's message codes: 0 sets the bar maximum, 1 updates the progress and
 * percentage, 2 shows a failure toast and closes, and 3 reports a missing SD card. Closing needs
 * two back presses within two seconds, and that also clears downloading to stop the range thread.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.protocol.FileTask;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.garrofen.utils.SdCardUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateWindowActivity extends ProgressDialogFragment {

	/**
	 * 记录变量
	 */
	String apkUrl = null;
	FileTask updateInfo = null;

	String version = null;

	// 进度条
	ProgressBar progressBar;
	// 进度条布局
	RelativeLayout progressLayout;
	// 进度条文字
	TextView progressText;
	// 状态文字
	TextView stateText;
	// 按钮布局
	View buttonLayout;
	// 文件总长度与已下载长度
	int totalLength = 0;
	/**
	 * Both lengths are written by worker threads and read by the handler on the main thread.
	 */
	int downloadedLength = 0;
	// 是否正在下载
	boolean downloading = false;
	// 计时器 用于判断用户的第二次点击
	Timer timer = new Timer();
	TimerTask exitTask = new TimerTask() {
		@Override
		public void run() {
			exitPending = false;
		}
	};
	/**
	 * Because this is static, the armed second back press is shared across instances of this
	 * dialog.
	 */
	static Boolean exitPending = false;
	// context
	Context context;
	// 更新界面的handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 更新状态
			switch (msg.what) {
			case 0:
				// 设置进度条最大值
				progressBar.setMax(totalLength);
				break;
			case 1:
				// 设置当前下载值
				progressBar.setProgress(downloadedLength);
				// With totalLength 2000 and downloadedLength 500, the text shows 25%. When both
				// are 0, the float division gives NaN, which casts to 0. Once downloaded exceeds
				// total, the text keeps its last value.
				if (totalLength >= downloadedLength) {
					// 显示文字
					progressText.setText(context.getResources().getString(
							R.string.update_downloading)
							+ (int) (downloadedLength * 100f / totalLength)
							+ "%");
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.update_fail),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case 3:
				ToastUtils.show(UpdateWindowActivity.this,
						R.string.update_nosdcard);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_clientupdate_alrt);
		// 初始化context
		this.context = this;
		// 获得各个控件
		progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
		progressLayout = (RelativeLayout) findViewById(R.id.update_pg_layout);
		progressText = (TextView) findViewById(R.id.update_pg_text);
		stateText = (TextView) findViewById(R.id.update_state);
		buttonLayout = findViewById(R.id.layout_button);
		// 获取数据
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				// The update arrives as protobuf bytes under "object". If parsing fails, apkUrl
				// stays null, and ok then only shows the progress area without downloading.
				updateInfo = FileTask.parseFrom(extras.getByteArray("object"));
				apkUrl = updateInfo.getSourceUrl();
				version = extras.getString("version");
				stateText.setText(extras.getString("description"));
			} catch (final InvalidProtocolBufferException e) {
				// 用户数据解析异常 加以记录
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击确定回调
	 */
	public void ok(View v) {
		progressLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		if (apkUrl != null && !downloading) {
			download(apkUrl);
		}

	}

	/**
	 * 点击取消回调
	 */
	public void cancel(View v) {
		// Cancel is ignored during a download; only the double back press ends it.
		if (!downloading) {
			finish();
		}
	}

	/**
	 * 响应返回键
	 * 
	 * 返回键取消下载
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				// 显示Toast
				Toast.makeText(this, "再按一次取消更新", Toast.LENGTH_SHORT).show();
				// A TimerTask can be scheduled only once, so each first press builds a fresh task
				// to arm the two-second window.
				exitTask = null;
				exitTask = new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				};
				// 记录用户点击时间 2s以内再次点击推出
				timer.schedule(exitTask, 2000);
			} else {
				finish();
				// 如果在下载 中断下载
				downloading = false;
			}
		}
		return true;
	}

	/**
	 * 下载回调
	 * 
	 * @param url 下载地址
	 */
	public void download(final String url) {
		new Thread() {
			public void run() {
				super.run();
				// 持续尝试直到下载
				while (true) {
					try {
						// 检测SDCARD
						boolean sdExist = SdCardUtils.hasSdCard();
						if (!sdExist) {
							handler.sendEmptyMessage(3);
							return;
						}
						// 打开连接 获取大小
						URL serverUrl = new URL(url);
						HttpURLConnection con = (HttpURLConnection) serverUrl
								.openConnection();
						con.setRequestMethod("GET");
						con.setConnectTimeout(5000);
						// 只有当不返回200的时候重新连接
						if (con.getResponseCode() != 200) {
							continue;
						}
						// The body length from the response header becomes both the progress
						// maximum and the length requested from the range thread.
						int total = con.getContentLength();
						totalLength = total;
						handler.sendEmptyMessage(0);
						new RangeDownloadThread(UpdateWindowActivity.this,
								url, 0, total).start();
						return;
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
						return;
					}
				}
			}
		}.start();
	}

}
