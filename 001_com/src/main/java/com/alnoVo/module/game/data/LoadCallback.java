/*
 * Callback that LaunchGameManager.loadGames calls once its cache holds the games it has just read.
 */
package com.alnoVo.module.game.data;

/**
 * Told when LaunchGameManager has read the pinned games.
 */
public interface LoadCallback {
    void onLoaded();
}
