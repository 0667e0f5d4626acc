/*
 * Downloads the APK for EnforceUpdateWindowActivity on a background thread and passes it to the
 * system installer. It writes progress straight into the activity's fields (isDownloading,
 * downloadedSize) and posts empty messages to its updateHandler: 0 once the server answers 200, 1
 * after each chunk, and 2 on a non-200 reply or any exception. The file goes in a folder named
 * after Params.packageName under the external storage root, with activity.version in the file
 * name.
 */
package com.alnoVo.DialogView;

import android.os.Environment;

import com.alnoVo.Configs.Params;
import com.alnoVo.Utils.ApkInstallHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 强制更新下载线程类
 * 
 */
class EnforceDownloadThread extends Thread {

	// activity
	final EnforceUpdateWindowActivity activity;
	// 下载地址
	String url = null;

	public EnforceDownloadThread(EnforceUpdateWindowActivity activity,
			String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// The flag is raised before connecting, so it is already set while the connection
			// opens.
			activity.isDownloading = true;
			URL serverUrl = new URL(url);
			// 打开链接
			HttpURLConnection con = (HttpURLConnection) serverUrl
					.openConnection();
			con.setRequestMethod("GET");
			// setConnectTimeout takes milliseconds, so opening the connection gives up after five
			// seconds and the catch posts message 2.
			con.setConnectTimeout(5000);
			// 获取长度
			if (con.getResponseCode() == 200) {
				// 返回长度
				activity.updateHandler.sendEmptyMessage(0);
				InputStream input = con.getInputStream();
				// 获取文件
				File file = new File(Environment.getExternalStorageDirectory()
						.toString() + "/" + Params.packageName
						+ "/alnoVo" + activity.version + ".apk");
				// 删除已存在的文件
				if (file.exists()) {
					file.delete();
				}
				// 打开文件输出流
				FileOutputStream fos = new FileOutputStream(file);
				// 开始下载
				byte[] temp = new byte[1024];
				int i = 0;
				// read returns how many bytes it actually filled, which can be fewer than 1024.
				// Only that many are written and added to downloadedSize, so message 1 always
				// reflects the true byte total.
				while ((i = input.read(temp)) != -1) {
					fos.write(temp, 0, i);
					activity.downloadedSize += i;
					activity.updateHandler.sendEmptyMessage(1);
				}
				// 取消下载标记值
				activity.isDownloading = false;
				// 关闭打开流
				fos.flush();
				fos.close();
				// 启动安装引导
				ApkInstallHelper.launchApkInstaller(activity, file);
				activity.finish();
			} else {
				// 返回失败消息
				activity.updateHandler.sendEmptyMessage(2);
			}

		} catch (Exception e) {
			// 发送失败消息
			activity.updateHandler.sendEmptyMessage(2);
		}
	}

}
