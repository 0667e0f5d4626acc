/*
 * Base view for one game's download control. It inflates a progress bar and a label, looks up the
 * game's DownloadTask by tag through DownloadController, and maps the task's numeric state to text
 * and background. A single click listener runs the optional extra listener, then dispatchClick,
 * which picks the abstract action from the same state numbers. While the view is attached, a
 * TaskWatcher registered with DownloadCenter redraws on updates; watch replaces it whenever the
 * tag changes. Clicks and watcher callbacks do nothing until setSoftData has supplied a game.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.request.DownloadTask;
import com.xxnews.R;

/**
 * Button of one game's download, keyed by its download tag. It shows the state of the task
 * (download / update / open when there is none, progress, waiting, continue, install, installing)
 * and follows it through DownloadCenter while attached. A click first goes to the listener of
 * setOnClickButton, then to the action of the state, which subclasses carry out.
 */
public abstract class DownloadButton extends FrameLayout {

    /**
     * Filled by initView from getContext, so it is already set when a subclass constructor
     * continues after super.
     */
    protected Context context;
    /** the game of the button */
    protected GameInfo softData;
    /** false shows the progress bar while downloading, true only the percentage */
    protected boolean simpleMode;

    /**
     * Null until setDownloadTag; with no tag, findTask always returns null and watch registers
     * nothing.
     */
    private String downloadTag;
    private OnClickListener clickButtonListener;
    /**
     * The one listener currently registered, null while detached; callbacks from any older watcher
     * are dropped by comparing against this field.
     */
    private TaskWatcher watcher;
    private ProgressBar progressBar;
    private TextView stateText;

    public DownloadButton(Context context) {
        super(context);
        initView();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by the three constructors. Because the view's own click listener is set here, an
     * outside setOnClickListener would replace both the extra listener and dispatchClick.
     */
    private void initView() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.xx_widget_download_button, this);
        progressBar = (ProgressBar) findViewById(R.id.xx_widget_download_button_progress);
        stateText = (TextView) findViewById(R.id.xx_widget_download_button_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra listener runs first on every click, even when dispatchClick then
                // returns because softData is null.
                if (clickButtonListener != null) {
                    clickButtonListener.onClick(v);
                }
                dispatchClick();
            }
        });
    }

    /** Download of a game that has no task yet (first click, or the update of an installed game). */
    protected abstract void onDownloadClick(GameInfo info);

    /** The game is installed and current: open it. */
    protected abstract void installSoft(GameInfo info);

    /** The task is downloaded (state 102): install its file. */
    protected abstract void handleTask(DownloadTask task);

    /** The task was removed (state 108): download again. */
    protected abstract void retryDownload(GameInfo info);

    /** The task is paused or failed (state 103). */
    protected abstract void resumeTask(DownloadTask task);

    /** The task is running or waiting (state 100 or 107). */
    protected abstract void pauseTask(DownloadTask task);

    public void setSoftData(GameInfo info) {
        softData = info;
    }

    public void setDownloadTag(String tag) {
        // An equal tag, including null after null, keeps the current watcher and its registration.
        if (TextUtils.equals(tag, downloadTag)) {
            return;
        }
        downloadTag = tag;
        // Only re-registers while attached; before attachment, onAttachedToWindow calls watch with
        // the new tag anyway.
        if (watcher != null) {
            watch();
        }
    }

    public String getDownloadTag() {
        return downloadTag;
    }

    /** Called on every click before the state's action. */
    public void setOnClickButton(OnClickListener listener) {
        clickButtonListener = listener;
    }

    /** Shows the state of the game's task, or download / update / open when it has none. */
    public void refreshState() {
        DownloadTask task = findTask();
        // A removed task (108) is shown as if there were no task, so the download, update or open
        // label appears.
        if (task != null && task.state != 108) {
            updateTaskState(task);
        } else {
            showIdleState();
        }
    }

    /** Shows the state of task (a task of this button's tag). */
    public void updateTaskState(DownloadTask task) {
        switch (task.state) {
            case 100:
                // Progress is bytes on disk over the expected size: 30 MB written of 120 MB gives
                // 3000/120 = 25. A fileSize of 0 shows 0 instead of dividing by zero, and the
                // clamp keeps a file longer than fileSize at 100.
                int percent = task.fileSize > 0 ? (int) (task.file.length() * 100 / task.fileSize) : 0;
                percent = Math.max(0, Math.min(percent, 100));
                progressBar.setProgress(percent);
                progressBar.setVisibility(simpleMode ? GONE : VISIBLE);
                showState(context.getString(R.string.xx_download_btn_percent, percent), R.drawable.xx_bg_download_btn_blue_light);
                // Returns early so the progress bar is not hidden by the line after the switch.
                return;
            case 107:
                showState(R.string.xx_download_btn_waiting, R.drawable.xx_bg_download_btn_blue_light);
                break;
            case 103:
                showState(R.string.xx_download_btn_continue, R.drawable.xx_bg_download_btn_blue_selector);
                break;
            case 102:
                showState(R.string.xx_download_btn_install, R.drawable.xx_bg_download_btn_green_selector);
                break;
            case 106:
                showState(R.string.xx_download_btn_installing, R.drawable.xx_bg_download_btn_blue_light);
                break;
            case 110:
                showState(R.string.xx_download_btn_unpacking, R.drawable.xx_bg_download_btn_blue_light);
                break;
            case 8:
                showState(R.string.xx_download_btn_open, R.drawable.xx_bg_download_btn_green_selector);
                break;
            default:
                // Unknown states fall back to the idle label, which hides the bar itself.
                showIdleState();
                return;
        }
        // Every state except 100 shows the label alone, without the bar.
        progressBar.setVisibility(GONE);
    }

    private void showIdleState() {
        progressBar.setVisibility(GONE);
        // The installed versionCode against the offered version decides the label: -1 means
        // download, lower means update, equal or higher means open. For example, installed 5 with
        // 7 offered gives update. softData is only read when a version was found, so a null
        // softData ends at download.
        int installed = installedVersion();
        if (installed < 0) {
            showState(R.string.xx_download_btn_download, R.drawable.xx_bg_download_btn_blue_selector);
        } else if (installed < softData.getSoftData().getVersion()) {
            showState(R.string.xx_download_btn_update, R.drawable.xx_bg_download_btn_green_selector);
        } else {
            showState(R.string.xx_download_btn_open, R.drawable.xx_bg_download_btn_green_selector);
        }
    }

    private void showState(int textRes, int backgroundRes) {
        showState(context.getString(textRes), backgroundRes);
    }

    private void showState(String text, int backgroundRes) {
        stateText.setText(text);
        setBackgroundResource(backgroundRes);
    }

    private void dispatchClick() {
        if (softData == null) {
            return;
        }
        DownloadTask task = findTask();
        if (task == null) {
            int installed = installedVersion();
            // Same rule as showIdleState: an installed version at least as high as the offered one
            // opens the game. Anything else goes to onDownloadClick, which covers both a first
            // download and an update.
            if (installed >= 0 && installed >= softData.getSoftData().getVersion()) {
                installSoft(softData);
            } else {
                onDownloadClick(softData);
            }
            return;
        }
        // Running (100) and waiting (107) share the pause action, so a tap on a queued task stops
        // it just like a running one.
        switch (task.state) {
            case 100:
            case 107:
                pauseTask(task);
                break;
            case 103:
                resumeTask(task);
                break;
            case 102:
                handleTask(task);
                break;
            case 8:
                installSoft(softData);
                break;
            case 108:
                retryDownload(softData);
                break;
            default:
                // installing or unpacking: nothing to do
                break;
        }
    }

    /**
     * The task of the tag. A task stored by an earlier run is registered with DownloadController
     * again (with its saved state), so the click can act on it.
     */
    private DownloadTask findTask() {
        if (downloadTag == null) {
            return null;
        }
        DownloadTask task = DownloadController.getTask(downloadTag);
        // A new DownloadTask for the game's soft data is added only when the controller has none
        // and the DAO holds a row for the tag; without softData nothing is recreated.
        if (task == null && softData != null && new DownloadTaskDao(context).findByTag(downloadTag) != null) {
            DownloadController.addDownload(downloadTag, new DownloadTask(context, softData.getSoftData()));
            // Read back from the controller rather than using the new object, so the returned task
            // is whatever the controller keeps for the tag.
            task = DownloadController.getTask(downloadTag);
        }
        return task;
    }

    /** versionCode of the installed game, -1 when it is not installed. */
    private int installedVersion() {
        if (softData == null) {
            return -1;
        }
        GameSoftData data = softData.getSoftData();
        // The soft data's own package name wins, with the base info's as fallback; an empty result
        // counts as not installed.
        String packageName = !TextUtils.isEmpty(data.getPackageName()) ? data.getPackageName() : data.getBaseInfo().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // which is mapped to -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // watch runs even without a tag, so watcher is non-null for as long as the view is
        // attached; setDownloadTag relies on this to tell attached from detached.
        watch();
        if (softData != null) {
            refreshState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (watcher != null) {
            DownloadCenter.getInstance().removeListener(watcher);
            // Clearing the field also makes any late callback of the removed listener fail its
            // watcher == this check.
            watcher = null;
        }
    }

    /**
     * Listens to the current tag. A new listener object each time: DownloadCenter drops an add of
     * the same listener twice in a row.
     */
    private void watch() {
        if (watcher != null) {
            DownloadCenter.getInstance().removeListener(watcher);
        }
        // A watcher is created even for a null tag but only registered when a tag is set; the old
        // one was removed above either way.
        watcher = new TaskWatcher(downloadTag);
        if (downloadTag != null) {
            DownloadCenter.getInstance().addListener(watcher);
        }
    }

    private class TaskWatcher implements DownloadListener {
        final String tag;

        TaskWatcher(String tag) {
            this.tag = tag;
        }

        @Override
        public void onUpdated(DownloadTask task) {
            // A stale watcher, left over from a tag change or a detach, ignores updates because it
            // is no longer the current one.
            if (watcher == this && softData != null) {
                updateTaskState(task);
            }
        }

        @Override
        public void onFinished() {
            if (watcher == this && softData != null) {
                // onFinished carries no task, so the state is read again through findTask and the
                // installed version.
                refreshState();
            }
        }

        @Override
        public String getDownloadTag() {
            // Fixed at creation, so each watcher stands for exactly one tag.
            return tag;
        }
    }
}
