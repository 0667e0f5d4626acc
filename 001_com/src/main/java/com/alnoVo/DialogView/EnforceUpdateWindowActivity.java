/*
 * Forces an update. The dialog reads a FileTask from the "object" byte extra, plus version and
 * description strings, and blocks the back key. update() swaps the buttons for a progress area and
 * starts EnforceDownloadThread with the source URL unless isDownloading is true. updateHandler
 * drives the UI through message codes: 0 sets the bar maximum to 100, 1 redraws the percentage
 * from downloadedSize and totalSize, and 2 shows a failure toast and closes.
 */
package com.alnoVo.DialogView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.FileTask;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.xxnews.R;

/**
 * 应用程序强制升级时的弹出窗口
 */
@SuppressLint("HandlerLeak")
public class EnforceUpdateWindowActivity extends ProgressDialogFragment {

	RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	TextView stateText;
	
	View buttonLayout;
	
	// 下载更新包总大小
	long totalSize = 0;
	// 更新包已经下载的大小
	long downloadedSize = 0;
	// 安装时的将要升级到的版本号
	String version = null;
	// 下载链接
	String downloadUrl = null;
	FileTask updateInfo = null;
	// 标志是否正在下载
	boolean isDownloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_clientupdate_enforce);
		
		progressLayout = (RelativeLayout)findViewById(R.id.update_enforce_pg_layout);
		progressBar = ((ProgressBar)findViewById(R.id.update_enforce_progressbar));
		progressText = ((TextView)findViewById(R.id.update_enforce_pg_text));
		stateText = (TextView)findViewById(R.id.update_state);
		
		buttonLayout = findViewById(R.id.layout_button);
		
		//  获取文件信息
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			try {
				// A parse failure is only logged, leaving downloadUrl null, so update() will not
				// start a download.
				updateInfo = FileTask.parseFrom(bundle.getByteArray("object"));
				downloadUrl = updateInfo.getSourceUrl();
				version = bundle.getString("version");
				String description = bundle.getString("description");
				stateText.setText(description);
				totalSize = updateInfo.getFileSize();
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		
		// Result code 2 is set up front, so the caller receives it when this screen closes unless
		// setResult is called again.
		this.setResult(2);
	}

	public void update(View view){
		progressLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		//开始下载更新包
	    if(downloadUrl != null && !isDownloading)
		download(downloadUrl);
	}
	
	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开始下载
			case 0:
				progressBar.setMax(100);
				break;
			// 下载进度更新
			case 1:
				// Example: 512 of 2048 bytes gives 512 / 2048 = 0.25, times 100 = 25.
				int cp = (int) (( downloadedSize*1.0f / totalSize) * 100);
				progressBar.setProgress(cp);
				// The text updates only while downloadedSize does not exceed totalSize; the bar
				// above is set either way.
				if (totalSize >= downloadedSize) {
					float rate = downloadedSize * 100f / totalSize;
					progressText.setText(getResources().getString(R.string.update_downloading)
							+ (int) rate + "%");
				}
				break;
			// 下载失败
			case 2:
				showLongToast(getResources().getString(R.string.update_fail));
				finish();
				
				break;
			}
		};
	};

	/**
	 * 下载更新包
	 * @param url
	 */
	public void download(final String url) {
		// Hands this activity and the URL to EnforceDownloadThread, whose start() runs the
		// download on its own thread.
		EnforceDownloadThread upgrade = new EnforceDownloadThread(EnforceUpdateWindowActivity.this, url);
		upgrade.start();
	}
}
