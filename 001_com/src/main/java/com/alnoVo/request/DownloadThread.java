/*
 * Runs one HTTP download for a DownloadTask on its own thread. It resumes from the task's
 * downloadedSize with a Range header and appends to the task's file when the server answers 206.
 * It stops early when task.state leaves 100. After a full read it sets the state to 102, writes a
 * channel into the file for some sources, tells DownloadController the download finished, reports
 * APK and XPK completions and calls task.finish. Exceptions are sorted by their message text into
 * task error codes.
 */
package com.alnoVo.request;

import com.app.protocol.FileType;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.network.base.ChannelManager;
import com.garrofen.utils.ChannelWriter;
import com.garrofen.utils.log.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*thread for download*/
class DownloadThread extends Thread {

    /**
     * the url to download file from
     */
    String url;

    long expectedSize;

    /**
     * the starting position
     */
    long startOffset = 0;
    final DownloadTask task;

    public DownloadThread(
            final DownloadTask task, String url,
            long startPos, long endPos) {
        this.task = task;
        this.url = url;
        // startPos is only a default: run replaces it with task.downloadedSize when that is
        // nonzero, and the Range header always uses downloadedSize.
        this.startOffset = startPos;
        this.expectedSize = endPos;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            // The field is copied first because the local URL variable below shadows the field's
            // name.
            String filepath = url;
            Logger.debug("Download", "filepath=" + filepath);
            URL url = new URL(filepath);
            conn = (HttpURLConnection) url.openConnection();

            if (task.downloadedSize != 0) {
                startOffset = task.downloadedSize;
            }

            Logger.debug("Download", "total=" + task.downloadedSize);
            Logger.debug("Download", "startposition=" + startOffset);

            conn.setRequestProperty("Range", "bytes=" + task.downloadedSize + "-");

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            //判断是否服务器返回结果错误。
            //如果该xpk已下载完,则完成
            if (task.downloadedSize == task.totalSize
                    && task.appData.getSoftData().getFileInfo().getFileType() == FileType.FT_XPK) {
                // This check runs before getResponseCode, which is what actually performs the
                // request, so a complete XPK finishes without contacting the server.
                task.finish();
                DownloadController.stopDownload(task.downloadKey);
                return;
            }

            // An XPK whose range starts at or past the end gets 416 and counts as finished. Other
            // file types fall through, getInputStream throws, and the exception lands in the
            // catch.
            if (conn.getResponseCode() == 416
                    && task.appData.getSoftData().getFileInfo().getFileType() == FileType.FT_XPK) {
                task.finish();
                DownloadController.stopDownload(task.downloadKey);
                return;
            }

            InputStream input = conn.getInputStream();
            // Append mode keeps the bytes from earlier attempts, matching the Range offset, when the
            // server honours the range with 206. A full 200 body replaces the file instead.
            FileOutputStream output = new FileOutputStream(task.file,
                    conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);

            byte[] buffer = new byte[1024];
            int len = 0;
            // Each 1024-byte chunk is written before task.state is checked, so a pause or cancel
            // keeps that last chunk. Breaking out leaves len at the chunk size instead of -1.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);

                if (task.state != 100) {
                    break;
                }
            }
            input.close();

            output.flush();
            output.close();

            if (task.fileHandle != null) {
                task.fileHandle.close();
            }

            // stopped before the end of the stream
            if (len != -1) {
                return;
            }

            task.state = 102;

            // The channel is written only for non-XPK files whose source is "gp" in any case, or
            // when there is no appData. For example, an APK from "GP" gets it, while an XPK or any
            // other source does not.
            boolean ac = false;
            if (task.appData != null) {
                if (task.appData.getSoftData().getFileInfo().getFileType() == FileType.FT_XPK
                        || !("gp".equalsIgnoreCase(task.appData.getSource()))) {
                    ac = false;
                } else {
                    ac = true;
                }
            } else {
                ac = true;
            }

            //如果是apk，需要写入渠道号
            if (ac) {
                Logger.debug("Download", "写入渠道号：" + ChannelManager.getClientInfo().getChannel());
                ChannelWriter.writeChannel(task.file.getPath(), ChannelManager.getClientInfo().getChannel());
            } else {
                Logger.debug("Download", "不需要写渠道号:" + task.appData.getSource());
            }
            // The controller learns of the finish after the channel is in the file, and before the
            // success report and task.finish.
            DownloadController.stopDownloadForFinish(task.downloadKey);
            //下载完成上报
            if (task.appData.getSoftData().getFileInfo().getFileType() == FileType.FT_APK
                    || task.appData.getSoftData().getFileInfo().getFileType() == FileType.FT_XPK) {
                EventReporter.reportDownloadSucceeded(task.context,
                        task.appData.getSoftData().getPackageName(),
                        task.appData.getSoftData().getVersionName(),
                        task.appData.getSource()
                );
            }
            task.finish();
        } catch (Exception e) {
            Logger.error("Download", e.toString());
            // onInterrupted runs for every exception before the message is classified; an
            // exception whose message is null gets no error code.
            task.onInterrupted();
            Logger.debug("Download", "error:" + e.getMessage());
            if (e.getMessage() != null) {
                if (e.getMessage().contains("write failed")) {//空间不足
                    task.onErrorCode(4);
                } else if (e.getMessage().contains("ETIMEDOUT")) {//服务器连接中断
                    // A timeout sets the global state to 100. The error goes to this task only
                    // when finishedNames is empty; otherwise every download is stopped.
                    DownloadTask.globalState = 100;
                    //断网时调用到这儿
                    if (DownloadController.finishedNames.size() <= 0) {
                        task.onError(3, e.toString());
                    } else {
                        DownloadController.stopAll();
                    }
                } else if(e.toString().contains("FileNotFoundException")){//SD卡被拨出
                    task.handleFileMissing();
                    task.onErrorCode(7);
                } else {
                    task.onErrorCode(9);// other errors
                }
            }
            e.printStackTrace();
        } finally {
            // conn is still null when new URL or openConnection threw, and this inner catch then
            // absorbs the NullPointerException from disconnect.
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
