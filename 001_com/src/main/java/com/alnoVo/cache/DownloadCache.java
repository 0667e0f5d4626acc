/*
 * Holds process-wide static state that outlives any one screen: the two maps are synchronized
 * wrappers any thread may read and write, while hotWords and hotWordIndex are guarded together by
 * locking on the hotWords list. Constructing a DownloadCache replaces the hot words, restarts the
 * rotation and makes the new object the instance that isInitialized checks.
 */
package com.alnoVo.cache;

import android.content.Context;

import com.alnoVo.Model.MessageHolder;
import com.alnoVo.Model.MessageState;
import com.app.protocol.PluginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game data shared by the screens of the main process: the server message of each game known by
 * package (gameMessageMap), plugin infos by plugin id (cache), and the search hot words that the
 * top bar rotates. Created once by the home screens (isInitialized / new DownloadCache).
 */
public class DownloadCache {

    public static DownloadCache instance;

    public static Map<Integer, PluginInfo> cache = Collections.synchronizedMap(new HashMap<Integer, PluginInfo>());

    public static Map<String, MessageState> gameMessageMap = Collections.synchronizedMap(new HashMap<String, MessageState>());

    private static final List<String> hotWords = new ArrayList<String>();

    private static int hotWordIndex = -1;

    /** hotWords: the search hot words to show in the top bar, null when there are none yet. */
    public DownloadCache(Context context, List<String> hotWords) {
        // Clear, fill and index reset happen under one lock, so getSearchHotWord never sees a
        // half-filled list or an index past its end.
        synchronized (DownloadCache.hotWords) {
            DownloadCache.hotWords.clear();
            if (hotWords != null) {
                DownloadCache.hotWords.addAll(hotWords);
            }
            hotWordIndex = -1;
        }
        instance = this;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** A downloaded game got installed: its message is kept (selected) under its package. */
    public static void onPackageInstalled(String packageName, MessageHolder holder) {
        if (packageName == null || holder == null || holder.getMessage() == null) {
            return;
        }
        // Replaces any earlier state for that package; a missing package, holder or message leaves
        // the map untouched.
        MessageState state = new MessageState();
        state.setMessage(holder.getMessage());
        state.setSelected(true);
        gameMessageMap.put(packageName, state);
    }

    /** The current hot word, or with next the following one (cyclic); "" when there is none. */
    public static String getSearchHotWord(boolean next) {
        synchronized (hotWords) {
            if (hotWords.isEmpty()) {
                return "";
            }
            // The first call after a reset moves to 0 whether or not next is set. With three
            // words: call(false) gives word 0, call(true) word 1, then 2, then back to 0;
            // call(false) repeats the current word.
            if (next || hotWordIndex < 0) {
                hotWordIndex = (hotWordIndex + 1) % hotWords.size();
            }
            return hotWords.get(hotWordIndex);
        }
    }
}
