/*
 * Keeps one process-wide unread private-message total and a list of message threads, one per peer
 * uin, and tells registered MessageCountListener objects whenever the total changes.
 * setUnreadMessageCount sets the total outright, updateThread adjusts it by one thread's change in
 * unread count, and clear resets both for a new login. The count and threads are guarded by the
 * instance lock and the listener list by its own lock. Every notification is delivered on the main
 * looper.
 */
package com.alnoVo.download;

import android.os.Handler;
import android.os.Looper;

import com.app.protocol.MessageThreadData;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account's unread private-message count and the message threads changed since the
 * message center last counted; listeners (badges) are told on the main thread.
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    private static AccountManager instance;

    /**
     * Guarded by its own lock rather than the instance lock.
     */
    private final List<MessageCountListener> listeners = new ArrayList<MessageCountListener>();
    private final List<MessageThreadData> threads = new ArrayList<MessageThreadData>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int unreadCount;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void addListener(MessageCountListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(MessageCountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The total counted by the message center over all its threads.
     */
    public void setUnreadMessageCount(int count) {
        synchronized (this) {
            // Negative totals are clamped to zero, and an unchanged total returns without
            // notifying, so listeners hear only real changes.
            if (count < 0) {
                count = 0;
            }
            if (count == unreadCount) {
                return;
            }
            unreadCount = count;
        }
        // Called after the lock is released, so listener code never runs while the state lock is
        // held.
        notifyListeners(count);
    }

    /**
     * Keeps the newest copy of a thread (one per peer uin), first in the list when toTop, and moves
     * the unread count by the change of that thread's own unread count since its last update.
     */
    public void updateThread(MessageThreadData thread, boolean toTop) {
        if (thread == null) {
            return;
        }
        int count;
        synchronized (this) {
            int uin = thread.getUser().getUin();
            int index = -1;
            for (int i = 0; i < threads.size(); i++) {
                if (threads.get(i).getUser().getUin() == uin) {
                    index = i;
                    break;
                }
            }
            // A thread not seen before is already in the message center's total.
            if (index >= 0) {
                MessageThreadData old = threads.remove(index);
                // Example: total 5, stored thread had 2 unread, new copy has 0, so the total
                // becomes 5 + 0 - 2 = 3; Math.max keeps the result from going below zero.
                unreadCount = Math.max(0, unreadCount + thread.getUnreadCount() - old.getUnreadCount());
            }
            // A new thread or a toTop update goes to index 0; otherwise the new copy takes the old
            // one's slot, so the list order is kept.
            threads.add(toTop || index < 0 ? 0 : index, thread);
            // Read under the lock so the logged and notified value belongs to this update.
            count = unreadCount;
        }
        Logger.debug(TAG, "updateThread uin:" + thread.getUser().getUin() + " unread:" + count);
        notifyListeners(count);
    }

    /**
     * Forgets the previous account's threads and count (a new login).
     */
    public void clear() {
        synchronized (this) {
            threads.clear();
            unreadCount = 0;
        }
        notifyListeners(0);
    }

    private void notifyListeners(final int count) {
        // Off the main thread the call re-posts itself to the main handler, so listeners always
        // run on the main thread, after the change has been made.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(count);
                }
            });
            return;
        }
        List<MessageCountListener> copy;
        synchronized (listeners) {
            // Iterates a copy so a listener may add or remove listeners during its callback
            // without a concurrent modification failure.
            copy = new ArrayList<MessageCountListener>(listeners);
        }
        for (MessageCountListener listener : copy) {
            listener.onUnreadCountChanged(count);
        }
    }
}
