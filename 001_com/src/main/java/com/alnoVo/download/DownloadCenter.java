/*
 * Routes download progress and completion to UI listeners, and holds every download when the
 * network moves from Wi-Fi to mobile data. Listeners live in listenersByTag, with one list per
 * download tag. Adds and removes run in order on a one-thread executor. notifyListeners and
 * notifyFinished copy a list on the calling thread and post each callback to the main looper. init
 * sets the context and handler; a notify call made before init returns without posting, since
 * context is still null.
 */
package com.alnoVo.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.app.protocol.GameInfo;
import com.alnoVo.DialogView.ConnectyChangeWindowActivity;
import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadCenter {

    private static DownloadCenter instance;
    private Context context;
    /**
     * Hash of the last listener that addListener accepted, read and written here only inside
     * executor tasks; removeListener resets it to 0 when that listener leaves.
     */
    int lastTaskHash = 0;

    private Handler handler;
    private ExecutorService executor;
    /** watches the network for the whole run of the app (see onNetworkChanged) */
    private NetworkBroadcast networkWatcher;
    /**
     * Maps a download tag to an ArrayList of DownloadListener. Each list is locked while it is
     * changed or copied. Hashtable makes each get, put and remove synchronized for the notify
     * calls that run on other threads.
     */
    Hashtable listenersByTag = new Hashtable();

    private DownloadCenter() {
        // One worker thread applies listener adds and removes one at a time, in the order they
        // were submitted.
        executor = Executors.newFixedThreadPool(1);
    }

    public void init(Context context) {
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        // Only the first init registers a watcher; later calls replace the context and handler but
        // keep that watcher.
        if (networkWatcher == null) {
            networkWatcher = new NetworkBroadcast(this.context);
            networkWatcher.addNetworkChangeListener(new NetworkBroadcast.NetWorkChangeHandlerListener() {
                @Override
                public void callbackNetworkChange(NetworkBroadcast.NET_TYPE netType) {
                    onNetworkChanged(netType);
                }
            });
        }
    }

    /**
     * When the network goes from Wi-Fi to mobile data while downloads run or wait, they are all
     * held (DownloadController.isPauseAll) and ConnectyChangeWindowActivity asks whether to go on
     * over mobile data. Once the user has agreed (SHOW_NET_CHANGE_DIALOG false) nothing is held.
     * NetworkBroadcast.mLastNetType still holds the previous type while listeners run.
     */
    void onNetworkChanged(NetworkBroadcast.NET_TYPE netType) {
        // For example, a previous wifiState with a new mobileState passes; any new non-mobile
        // type, or mobile reached from another type, returns.
        if (netType != NetworkBroadcast.NET_TYPE.mobileState
                || NetworkBroadcast.mLastNetType != NetworkBroadcast.NET_TYPE.wifiState) {
            return;
        }
        // If no task is running or waiting, or SHOW_NET_CHANGE_DIALOG is false (it is true when
        // unset), nothing is held.
        if (!hasActiveDownloads() || !PrefsUtils.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            return;
        }
        Logger.debug("DownloadCenter", "Wi-Fi lost: downloads held");
        DownloadController.isPauseAll = true;
        DownloadController.stopAll();
        Intent intent = new Intent(context, ConnectyChangeWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True if any task in the controller's map has state 100, which countRunning counts, or 107,
     * which startDownload sets for waiting.
     */
    private boolean hasActiveDownloads() {
        for (Object task : DownloadController.getTaskMap().values()) {
            int state = ((DownloadTask) task).state;
            if (state == 100 || state == 107) {
                return true;
            }
        }
        return false;
    }

    public static DownloadCenter getInstance() {
        synchronized (DownloadCenter.class) {
            if (instance == null) {
                instance = new DownloadCenter();
            }
            return instance;
        }
    }

    public void addListener(final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Repeating the last accepted listener is dropped here: addListener(a) twice adds
                // a once, while a, b, a reaches the list, where contains() stops the duplicate.
                if (listener.hashCode() != lastTaskHash) {
                    lastTaskHash = listener.hashCode();
                } else {
                    return;
                }
                ArrayList<DownloadListener> list = (ArrayList<DownloadListener>) listenersByTag.get(listener.getDownloadTag());
                if (list != null) {
                    synchronized (list) {
                        if (!list.contains(listener)) {
                            list.add(listener);
                        }
                    }
                } else {
                    // Only this single-threaded executor puts lists, so two adds for a new tag
                    // cannot both create one.
                    list = new ArrayList<DownloadListener>();
                    list.add(listener);
                    listenersByTag.put(listener.getDownloadTag(), list);
                }
            }
        });
    }

    public void removeListener(final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener.hashCode() == lastTaskHash) {
                    lastTaskHash = 0;
                }
                // Empty tags are removed after the loop, because removing Hashtable keys while
                // iterating its keySet throws ConcurrentModificationException.
                ArrayList<String> deleteKeys = new ArrayList<String>();
                for (String k : (Set<String>) listenersByTag.keySet()) {
                    ArrayList<DownloadListener> list = (ArrayList<DownloadListener>) listenersByTag.get(k);
                    if (list != null) {
                        synchronized (list) {
                            list.remove(listener);
                        }
                        if (list.size() == 0) {
                            deleteKeys.add(k);
                        }
                    }
                }
                for (String k : deleteKeys) {
                    listenersByTag.remove(k);
                }

                Logger.debug("DownloadCenter", "table size:" + listenersByTag.size());
            }
        });
    }

    public void notifyListeners(final DownloadTask task) {

        if (task == null) {
            return;
        }

        if (handler == null) {
            if (context == null) {
                return;
            }
            handler = new Handler(context.getMainLooper());
        }
        String tag = task.getTag();
        ArrayList<DownloadListener> listeners = (ArrayList<DownloadListener>) listenersByTag.get(tag);
        if (listeners == null) {
            return;
        }

        ArrayList<DownloadListener> snapshot;
        // The copy is taken under the list lock, so callbacks are posted without holding it while
        // the executor edits the list.
        synchronized (listeners) {
            snapshot = new ArrayList<DownloadListener>(listeners);
        }
        for (final DownloadListener l : snapshot) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the callback runs on the main thread: a listener whose
                    // tag is null, or no longer equals the task's tag, gets no onUpdated.
                    if(l.getDownloadTag() != null) {
                        if(task.getTag().equals( l.getDownloadTag())) {
                            l.onUpdated(task);
                        }
                    }
                }
            });
        }
    }

    public void notifyFinished(final GameInfo info) {
        if (handler == null) {
            if (context == null) {
                return;
            }
            handler = new Handler(context.getMainLooper());
        }
        ArrayList<DownloadListener> listeners = null;
        // An exception while building the tag, such as from a null info or soft data, is printed
        // and leaves listeners null, so nothing is posted; listener tags are not re-checked in
        // this method.
        try {
            listeners = (ArrayList<DownloadListener>) listenersByTag.get(DownloadTask.getDownloadTag(info.getSoftData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listeners == null) {
            return;
        }

        ArrayList<DownloadListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<DownloadListener>(listeners);
        }
        for (final DownloadListener l : snapshot) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onFinished();
                }
            });
        }
    }
}
