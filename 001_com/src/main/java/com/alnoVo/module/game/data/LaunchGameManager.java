/*
 * Caches the pinned quick-launch games in a process-wide singleton and writes them back to the
 * GameInfo table. loadGames reads the table and swaps the cache under the instance lock, and
 * getGames hands out copies. saveLaunchGames replaces the cache, then rewrites the selected and
 * launch_order columns inside one transaction.
 */
package com.alnoVo.module.game.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.Model.UserGame;
import com.alnoVo.dao.GameInfoManager;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The games pinned to the quick launch panel (at most 8, in panel order). They are kept in the
 * GameInfo table of GameInfoManager (columns selected and launch_order) and cached here.
 */
public class LaunchGameManager {
    private static final String TAG = "LaunchGameManager";
    private static LaunchGameManager instance;

    private final ArrayList<UserGame> games = new ArrayList<UserGame>();

    public static synchronized LaunchGameManager getInstance() {
        if (instance == null) {
            instance = new LaunchGameManager();
        }
        return instance;
    }

    /**
     * Reads the pinned games from the database, then calls back on the calling thread.
     */
    public void loadGames(LoadCallback callback) {
        // The database read runs outside the lock, so getGames callers are blocked only for the
        // swap; the callback runs after the new list is in place.
        ArrayList<UserGame> loaded = new GameInfoManager(AppContext.getContext()).getLaunchGames();
        synchronized (this) {
            games.clear();
            games.addAll(loaded);
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }

    public synchronized List<UserGame> getGames() {
        // Returns a copy, so callers may change it without touching the cache.
        return new ArrayList<UserGame>(games);
    }

    /**
     * Replaces the cached list only (the caller saves through saveLaunchGames).
     */
    public synchronized void setGames(ArrayList list) {
        games.clear();
        if (list != null) {
            // Elements that are not UserGame, including nulls, are skipped.
            for (Object o : list) {
                if (o instanceof UserGame) {
                    games.add((UserGame) o);
                }
            }
        }
    }

    /**
     * Stores the pinned games in this order; placeholders (no package) are skipped and every other
     * game is taken off the panel.
     */
    public synchronized void saveLaunchGames(ArrayList<UserGame> list) {
        // The cache is replaced before the write, so it holds the new list even when the database
        // write fails.
        setGames(list);
        GameInfoManager db = new GameInfoManager(AppContext.getContext());
        try {
            SQLiteDatabase w = db.getWritableDatabase();
            w.beginTransaction();
            try {
                ContentValues off = new ContentValues();
                off.put("selected", 0);
                // Unpins every row first, so any game left out of the list ends up with selected
                // 0.
                w.update("GameInfo", off, null, null);
                // order counts only the games actually stored: for A, a placeholder, then B, A
                // gets 0 and B gets 1.
                int order = 0;
                for (UserGame game : games) {
                    if (game == null || game.getPackageName() == null || game.getPackageName().length() == 0) {
                        continue;
                    }
                    ContentValues on = new ContentValues();
                    on.put("selected", 1);
                    on.put("launch_order", order);
                    // When no row exists for the package yet, it creates one through
                    // GameInfoManager, then applies the same update again to pin it.
                    if (w.update("GameInfo", on, "packageName = ?", new String[] { game.getPackageName() }) == 0) {
                        db.createGameInfo(game.getName(), game.getPackageName(), game.getVersion(),
                                game.getMessage() == null ? null : game.getMessage().toByteArray());
                        w.update("GameInfo", on, "packageName = ?", new String[] { game.getPackageName() });
                    }
                    order++;
                }
                // Without this call endTransaction rolls every change back, including the
                // unpinning.
                w.setTransactionSuccessful();
            } finally {
                w.endTransaction();
            }
        } catch (Exception e) {
            // Errors are only logged; callers get no sign that the save failed.
            Logger.error(TAG, "save failed: " + e);
        }
    }
}
