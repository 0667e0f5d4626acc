/*
 * Keeps one process-wide list of script list items behind a lazily created singleton. refresh
 * replaces the list at once, appendAsync adds a page later on the main thread, and getCardById
 * searches it. Every access to the list holds the instance lock.
 */
package com.alnoVo.DanMuKu.Main;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The script list the overlay's recommend tab loaded last, shared with the other script tabs so
 * they can find the newest card of a plugin (getCardById) without asking the server again.
 */
public class DanMuKuDataManager {

    private static DanMuKuDataManager instance;

    public static synchronized DanMuKuDataManager getInstance() {
        if (instance == null) {
            instance = new DanMuKuDataManager();
        }
        return instance;
    }

    private final List<ListItem> items = new ArrayList<ListItem>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DanMuKuDataManager() {
    }

    /**
     * Replaces the list with a first page.
     */
    public synchronized void refresh(List<ListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Adds a further page on the main thread, after what is queued there now.
     */
    public void appendAsync(final List<ListItem> list) {
        if (list == null) {
            return;
        }
        // Copied now, so changes the caller makes to its list after this call do not reach the
        // queued append. The append itself runs only when the main looper reaches it, after
        // whatever was already posted.
        final List<ListItem> copy = new ArrayList<ListItem>(list);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DanMuKuDataManager.this) {
                    items.addAll(copy);
                }
            }
        });
    }

    /**
     * The plugin card of plugin id in the list, or null.
     */
    public synchronized ProgressInfo getCardById(int id) {
        // Linear scan in list order, so with duplicate ids the earliest item wins. Items without a
        // game state, or whose card has no source, are skipped.
        for (ListItem item : items) {
            if (item != null && item.hasGameState()) {
                ProgressInfo info = item.getGameState();
                if (info != null && info.getSource() != null && info.getSource().getId() == id) {
                    return info;
                }
            }
        }
        return null;
    }
}
