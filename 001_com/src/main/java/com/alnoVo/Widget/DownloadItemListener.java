/*
 * Callback interface for the download manager rows: task actions take the DownloadTask, game
 * actions take the GameInfo, and onEditClick and onListChanged carry no data.
 */
package com.alnoVo.Widget;

import com.app.protocol.GameInfo;
import com.alnoVo.request.DownloadTask;

/**
 * Actions of the rows of the download manager list.
 */
public interface DownloadItemListener {
    void onPauseClick(DownloadTask task);

    void onContinueClick(DownloadTask task);

    void onEditClick();

    void onListChanged();

    void onGameClick(GameInfo game);

    void onGameDownloadClick(GameInfo game);

    void onGameDetailClick(GameInfo game);

    void onInstallClick(DownloadTask task);
}
