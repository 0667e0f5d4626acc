/*
 * Pairs a game's fixed store data with changeable display state for one row of the multi-launch
 * list. Every target starts READY and collapsed, with multi-launch shown and no file path. Most
 * setters return this so updates chain, as in setStatus(STATUS_IN_PROGRESS).setProgress(40).
 * GameSettings.deleteTarget resets the file path and status.
 */
package com.alnoVo.module.game.launch;

import com.app.protocol.GameSoftData;

/**
 * One installed game in the multi-launch list and the state of its clone: 1003 ready to clone,
 * 1002 clone being built (progress in percent), 1001 clone package waiting for install (filePath).
 */
public class MultiLaunchTarget {
    public static final int STATUS_WAIT_INSTALL = 1001;
    public static final int STATUS_IN_PROGRESS = 1002;
    public static final int STATUS_READY = 1003;

    /**
     * Final, so a target always refers to the same game; createMultiApp and GameSettings read the
     * package from it.
     */
    private final GameSoftData gameInfo;
    private String name;
    private int status = STATUS_READY;
    private int progress;
    private String message;
    private int priority;
    private boolean expanded;
    private String filePath;
    private boolean showMultiLaunch = true;

    public MultiLaunchTarget(GameSoftData gameInfo, String name) {
        this.gameInfo = gameInfo;
        this.name = name;
    }

    public GameSoftData getGameInfo() {
        return gameInfo;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public MultiLaunchTarget setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public MultiLaunchTarget setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public MultiLaunchTarget setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public MultiLaunchTarget setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getFilePath() {
        return filePath;
    }

    public MultiLaunchTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public boolean isShowMultiLaunch() {
        return showMultiLaunch;
    }

    public void setShowMultiLaunch(boolean showMultiLaunch) {
        this.showMultiLaunch = showMultiLaunch;
    }

    /**
     * The clone request for this game under the given display name.
     */
    public MultiApp createMultiApp(String cloneName) {
        // The clone takes its package from gameInfo and its name from the caller; pam stays false
        // until setPam is called.
        return new MultiApp(gameInfo.getPackageName(), cloneName);
    }
}
