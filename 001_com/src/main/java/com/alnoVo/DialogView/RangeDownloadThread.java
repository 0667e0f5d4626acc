/*
 * Downloads the update APK for UpdateWindowActivity and starts its installation.
 * UpdateWindowActivity.download measures the file and starts this thread with start 0 and the full
 * length. The thread sends a Range header and streams the body into the version-named APK under
 * external storage. It adds each chunk to the activity's downloadedLength and posts message 1. If
 * activity.downloading is cleared elsewhere, the loop stops; any exception posts message 2. After
 * a complete write, Params.CHANNEL_ID is written into the APK before the installer is launched.
 */
package com.alnoVo.DialogView;

import android.os.Environment;

import com.alnoVo.Configs.Params;
import com.alnoVo.Utils.ApkInstallHelper;
import com.garrofen.utils.ChannelWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class RangeDownloadThread extends Thread {
	final UpdateWindowActivity activity;
	String url = null;
	int start = 0;
	int length = 0;

	public RangeDownloadThread(UpdateWindowActivity context,
			String url, int start, int length) {
		super();
		this.activity = context;
		this.url = url;
		this.start = start;
		this.length = length;
	}

	@Override
	public void run() {
		try {
			activity.downloading = true;
			URL serverUrl = new URL(url);
			// 打开链接
			HttpURLConnection con = (HttpURLConnection) serverUrl
					.openConnection();
			// The Range end is inclusive, so start 0 and length 1000 request bytes 0-999.
			con.setRequestProperty("Range", "bytes=" + start + "-"
					+ (length - 1));
			con.setRequestMethod("GET");
			con.setConnectTimeout(5000);
			{
				InputStream input = con.getInputStream();
				// 获取文件
				File file = new File(Environment.getExternalStorageDirectory()
						.toString() + "/" + Params.packageName
						+ "/alnoVo" + activity.version + ".apk");
				// 打开文件输出流
				FileOutputStream fos = new FileOutputStream(file);
				// 开始下载
				byte[] temp = new byte[1024];
				int i = 0;
				while ((i = input.read(temp)) != -1) {
					// The check runs before each write. The chunk that first pushes
					// downloadedLength past totalLength is still written, and the loop breaks on
					// the next read.
					if (activity.downloadedLength > activity.totalLength) {
						break;
					}
					// 下载已被取消
					if (!activity.downloading) {
						// A cancel returns at once, without installing or finishing the activity.
						return;
					}
					fos.write(temp, 0, i);
					activity.downloadedLength += i;
					activity.handler.sendEmptyMessage(1);
				}
				// 取消下载标记值
				activity.downloading = false;
				// 关闭打开流
				fos.flush();
				fos.close();
				// 尝试重置渠道ID
				ChannelWriter.writeChannel(file.getAbsolutePath(),
						Params.CHANNEL_ID);
				// 启动安装引导
				ApkInstallHelper.launchApkInstaller(activity, file);
				activity.finish();
			}

		} catch (Exception e) {
			// 发送失败消息
			activity.handler.sendEmptyMessage(2);
		}
		
	}
	
}
