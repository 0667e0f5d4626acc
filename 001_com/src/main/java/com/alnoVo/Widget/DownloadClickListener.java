/*
 * Called only after XXDownloadButton's own onDownloadClick has run, with the game that was passed
 * to it.
 */
package com.alnoVo.Widget;

import com.app.protocol.GameInfo;

/**
 * Told when a DownloadButtonForCrackGame starts a download of game (e.g. to report the click);
 * position is the one given to setData.
 */
public interface DownloadClickListener {
    void onDownloadClick(GameInfo game, int position);
}
