/*
 * Shows a prompt to update the Root helper and tags the calling screen with resultCode through
 * setResult. Either button stores a future Unix time in seconds under ASSIST_ENHANCER_SHOW_TIME,
 * then closes: ok stores a time a week ahead, cancel one a day and a half ahead. Every key press
 * is swallowed.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

/**
 * 更新Root助手提示框
 * 
 */
public class UpdateRootWindowActivity extends ProgressDialogFragment {

	public static int resultCode = 1021;// 向打开更新界面的界面传递参数用

	// 控件
	TextView okView;
	// 记录变量
	boolean downloading = false;
	Thread downloadThread = new Thread() {
		@Override
		public void run() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置背景
		this.setContentView(R.layout.dialog_update_root);
		// 设置回传代码
		setResult(resultCode);
		// 初始化
		dismissDialog();
	}

	/**
	 * 初始化控件
	 */
	private void dismissDialog() {
		// 初始化按钮
		okView = (TextView) findViewById(R.id.ok);
	}

	/**
	 * 点击更新回调
	 */
	public void ok(View v) {
		if (!downloading) {
			downloadThread.start();
		}
		PrefsUtils.putLong("ASSIST_ENHANCER_SHOW_TIME",
				System.currentTimeMillis() / 1000 + 3600 * 24L * 7);
		finish();
	}

	/**
	 * 点击取消回调
	 */
	public void cancel(View v) {
		PrefsUtils
				.putLong("ASSIST_ENHANCER_SHOW_TIME",
						System.currentTimeMillis() / 1000 + 3600 * 24L * 3 / 2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Every key-down is reported as consumed and nothing else is done with it.
		return true;
	}

}
