/*
 * Tracks one game package download, from request through install. The constructor rebuilds the
 * task from disk: the file length gives progress, and the state saved under the tag in PrefsUtils
 * is restored. start hands the remaining byte range to DownloadThread and polls the file every 500
 * ms on the main looper while the state stays 100. When the file is complete, finish and then
 * install follow. Every state change is saved, sent to DownloadCenter's listeners and broadcast
 * with the tag and state.
 */
package com.alnoVo.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.protocol.FileType;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.MessageHolder;
import com.alnoVo.Utils.ApkInstallHelper;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.xxApplication;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.io.Closeable;
import java.io.File;

/**
 * One game download: file, sizes and state. The tag (getTag) keys it in DownloadController,
 * DownloadTaskDao, DownloadCenter's listeners and the saved state (PrefsUtils).
 * States: 100 running, 102 downloaded, 103 paused or failed, 106 installing, 107 waiting,
 * 108 removed, 110 unpacking an XPK, 8 installed.
 */
public class DownloadTask {

    private static final String TAG = "DownloadTask";

    /**
     * Main-looper handler that runs progressTicker, so progress notifications from the ticker
     * always come on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to 100 by DownloadThread when a connection timeout hits every download.
     */
    public static int globalState = 0;

    /**
     * Holds one of the codes listed above. It is persisted by saveState and is also set from the
     * install thread.
     */
    public int state;
    public File file;
    public long fileSize;
    public GameSoftData softData;

    /** the game as stored with the task (soft data and download source) */
    GameInfo appData;
    final Context context;
    String url;
    String downloadKey;
    long downloadedSize;
    long totalSize;
    /** an open handle on file that DownloadThread closes after the copy; none is kept now */
    Closeable fileHandle;

    /** while running, refreshes downloadedSize from the file and tells the listeners */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Once the task leaves state 100 the ticker stops rescheduling itself, so pause or
            // finish end the polling without removing the callback.
            if (state != 100) {
                return;
            }
            // Progress is the size of the file on disk, not a count kept by the download thread.
            downloadedSize = file.length();
            DownloadCenter.getInstance().notifyListeners(DownloadTask.this);
            mainHandler.postDelayed(this, 500);
        }
    };

    public DownloadTask(Context context, GameSoftData softData) {
        this.context = context.getApplicationContext();
        this.softData = softData;
        // The tag is also the file's base name. For example, tag com.example.game_12 with an APK
        // gives com.example.game_12.apk in downloadDir.
        downloadKey = getDownloadTag(softData);
        // Uses the download info URL when there is one, and falls back to the file info URL when
        // it is null or empty.
        url = softData.getFileInfo().getDownloadInfo().getUrl();
        if (TextUtils.isEmpty(url)) {
            url = softData.getFileInfo().getUrl();
        }
        totalSize = softData.getFileInfo().getFileSize();
        fileSize = totalSize;
        file = new File(xxApplication.downloadDir, downloadKey + (isXpk() ? ".xpk" : ".apk"));

        // A stored GameInfo keeps the source recorded for this tag. Otherwise a new GameInfo is
        // built that holds only softData.
        MessageHolder holder = new DownloadTaskDao(context).findByTag(downloadKey);
        if (holder != null) {
            appData = holder.getMessage();
        } else {
            appData = GameInfo.newBuilder().setSoftData(softData).build();
        }

        downloadedSize = file.exists() ? file.length() : 0;
        // a task of an earlier run is neither running nor waiting any more
        state = PrefsUtils.getInt(downloadKey, 103);
        if (state == 100 || state == 107) {
            state = 103;
        }
        // With a known size, a paused task whose file already reaches it is shown as downloaded:
        // totalSize 5000 with 5000 bytes on disk gives 102. A totalSize of 0 never takes this
        // branch.
        if (totalSize > 0 && downloadedSize >= totalSize && state == 103) {
            state = 102;
        }
    }

    public String getTag() {
        return downloadKey;
    }

    /**
     * Starts or resumes the download after the bytes already in file. A complete file is not
     * fetched again but finished at once.
     */
    public void start() {
        FileUtils2.createDir(file.getParent());
        // Re-reads the file length so the resume offset matches what is really on disk, even if
        // the file changed or vanished after construction.
        downloadedSize = file.exists() ? file.length() : 0;
        // A file that is already complete skips the network and goes straight to finish, and so to
        // install.
        if (totalSize > 0 && downloadedSize >= totalSize) {
            finish();
            return;
        }
        // Reported only for a fresh download starting from byte 0, not for a resume.
        if (downloadedSize == 0) {
            EventReporter.reportDownloadStarted(context, softData.getBaseInfo().getName(),
                    softData.getPackageName(), appData.getSource());
        }
        state = 100;
        // The state is saved before the thread starts. If the app restarts mid-download, the
        // constructor reads 100 and turns it into 103.
        saveState();
        DownloadCenter.getInstance().notifyListeners(this);
        broadcastState();
        Logger.debug(TAG, "start " + downloadKey + " at " + downloadedSize + " of " + totalSize);
        // Each start creates a new thread, given the bytes already on disk as its starting offset.
        new DownloadThread(this, url, downloadedSize, totalSize).start();
        // Removing any pending ticker first keeps exactly one ticker, even when start is called
        // again while one is queued.
        mainHandler.removeCallbacks(progressTicker);
        mainHandler.postDelayed(progressTicker, 500);
    }

    /**
     * Stops a running or waiting download (DownloadThread ends after its current chunk). A
     * downloaded or installing task keeps its state.
     */
    public void pause() {
        // Running, waiting and already paused tasks are accepted, so calling pause twice does no
        // harm. Any other state, such as 102, 106 or 110, returns unchanged.
        if (state != 100 && state != 107 && state != 103) {
            return;
        }
        state = 103;
        downloadedSize = file.length();
        saveState();
        DownloadCenter.getInstance().notifyListeners(this);
        broadcastState();
    }

    /**
     * The file is complete: state 102, listeners told, then the install starts.
     */
    public void finish() {
        state = 102;
        downloadedSize = file.length();
        // When the server gave no size, the finished file's length becomes the total so progress
        // shows as full.
        if (totalSize <= 0) {
            totalSize = downloadedSize;
        }
        saveState();
        DownloadCenter.getInstance().notifyListeners(this);
        DownloadCenter.getInstance().notifyFinished(appData);
        broadcastState();
        install();
    }

    /**
     * Installs the downloaded file off the UI thread: an XPK is unpacked first, an APK goes to
     * ApkInstallHelper (silent install when the user allowed it, else the system installer).
     */
    public void install() {
        // A vanished file rolls the task back to 103 with progress 0, so the next start fetches
        // from the beginning.
        if (!file.exists()) {
            handleFileMissing();
            state = 103;
            saveState();
            DownloadCenter.getInstance().notifyListeners(this);
            return;
        }
        // Installing runs on a new plain thread, so the 106 notification reaches listeners off the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isXpk()) {
                    ApkInstallHelper.installXpkPackage(context, file, getInstallDir(downloadKey), DownloadTask.this);
                } else {
                    // Only a silent install, which the user's setting allows, marks the task 106
                    // before handing it over. Otherwise the state stays 102.
                    if (PrefsUtils.getBoolean("auto_install_download_finish", false)) {
                        state = 106;
                        DownloadCenter.getInstance().notifyListeners(DownloadTask.this);
                    }
                    ApkInstallHelper.installDownloadedApk(context, file, DownloadTask.this);
                }
            }
        }).start();
    }

    public void saveState() {
        // The tag itself is the preference key, so remove(key) clears the state under that same
        // key.
        PrefsUtils.putInt(downloadKey, state);
    }

    /**
     * DownloadThread stopped on an exception: the task pauses and frees its slot for a waiting one.
     */
    public void onInterrupted() {
        // If DownloadController still holds this object under its tag, the controller stops it and
        // frees the slot. A task that is no longer registered only pauses itself.
        if (DownloadController.getTask(downloadKey) == this) {
            DownloadController.stopDownload(downloadKey);
        } else {
            pause();
        }
    }

    /**
     * 4 no space left, 7 storage gone, 3 network, anything else a general failure.
     */
    public void onErrorCode(int code) {
        int resId;
        switch (code) {
            case 3:
                resId = R.string.download_error_network;
                break;
            case 4:
                resId = R.string.download_error_no_space;
                break;
            case 7:
                resId = R.string.download_error_storage;
                break;
            default:
                resId = R.string.download_error_other;
                break;
        }
        // The toast is the game's name, then ": ", then the error text. For example, code 3 gives
        // the name followed by the network error string.
        ToastUtils.show(context, softData.getBaseInfo().getName() + ": " + context.getString(resId));
    }

    public void onError(int code, String message) {
        Logger.error(TAG, downloadKey + " error " + code + ": " + message);
        onErrorCode(code);
    }

    /**
     * The file (or its folder) went away, e.g. the SD card was removed: the next start begins
     * again from byte 0.
     */
    public void handleFileMissing() {
        downloadedSize = 0;
        FileUtils2.createDir(file.getParent());
    }

    private boolean isXpk() {
        return softData.getFileInfo().getFileType() == FileType.FT_XPK;
    }

    private void broadcastState() {
        Intent i = new Intent(BroadcastActions.downloadChangeAction);
        i.putExtra("name", downloadKey);
        i.putExtra("state", state);
        context.sendBroadcast(i);
    }

    /**
     * The tag of a game's download: its package and version code, e.g. "com.example.game_12".
     */
    public static String getDownloadTag(GameSoftData softData) {
        // Falls back from the soft data's package name to the base info's, then to the file
        // info's. If all are empty, the last value is used as it is.
        String packageName = softData.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = softData.getBaseInfo().getPackageName();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = softData.getFileInfo().getPackageName();
        }
        // For example, package com.example.game with version 12 gives com.example.game_12.
        return packageName + "_" + softData.getVersion();
    }

    /**
     * Deletes the downloaded file of this tag and its unpacked XPK folder.
     */
    public static void deleteFiles(String key) {
        // Both extensions are deleted because the tag alone does not say which file type was
        // downloaded.
        FileUtils2.delete(xxApplication.downloadDir + key + ".apk");
        FileUtils2.delete(xxApplication.downloadDir + key + ".xpk");
        FileUtils2.delete(getInstallDir(key));
    }

    /**
     * Forgets an installed download: its saved state and its files.
     */
    public static void remove(String key) {
        PrefsUtils.remove(key);
        deleteFiles(key);
    }

    private static String getInstallDir(String key) {
        // Unpacked XPK content goes to a folder named after the tag with a _xpk suffix, for
        // example com.example.game_12_xpk/.
        return xxApplication.downloadDir + key + "_xpk/";
    }
}
