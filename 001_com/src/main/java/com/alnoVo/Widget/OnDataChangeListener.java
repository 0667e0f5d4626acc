/*
 * Callback carrying a game's updated score data to its listener.
 */
package com.alnoVo.Widget;

import com.app.protocol.GameScoreInfo;

/**
 * Told when the user's appraisal changed the game's score data.
 */
public interface OnDataChangeListener {
    void onDataChanged(GameScoreInfo scoreInfo);
}
