/*
 * Lets floating views subscribe to numbered events and delivers every post to them on the main
 * thread. One lazily created instance holds a map from event id to callback lists, guarded by
 * locking the map. post() either dispatches at once or hands the work to a main-looper Handler.
 * dispatch() copies the list under the lock and then calls each callback outside it. init()
 * registers a receiver that turns clock and battery broadcasts into events 1001 and 1002, so those
 * events only start flowing after init() has run once.
 */
package com.alnoVo.DanMuKu.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Event bus of the overlay: floating views register for event ids and get every event posted with
 * that id on the main thread, whatever thread posted it.
 * Ids: 1001 clock ("HH:mm"), 1002 battery ("85%"), 1003 kicked from guild, 1004 world chat message,
 * 1005 guild chat message, 1006 clear input, 1007 pending message failed, 1008 login info failed,
 * 1009 login info loaded, 1010 JS callback, 1011 unread read, 1012 guild changed, 1013 login
 * changed, 1101-1106 script stages, 1201-1203 plugin install progress.
 */
public class EventCenter {

    private static final String TAG = "EventCenter";

    /**
     * Created on first use by getInstance(), which is synchronized so two threads cannot each
     * build one.
     */
    private static EventCenter instance;

    /**
     * Guarded by synchronizing on this map. A list never holds the same callback twice, and
     * unregister() drops a list once it is empty.
     */
    private final HashMap<Integer, List<FloatViewCallback>> callbacks = new HashMap<>();

    /**
     * Bound to the main looper explicitly, so it can be built on any thread and still runs its
     * tasks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Also acts as the run-once flag for init(). It stays null until a non-null context is given.
     */
    private Context appContext;

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    /**
     * Starts the clock and battery events. Calling it again keeps the first context.
     */
    public void init(Context context) {
        // A null context is ignored and leaves appContext null, so a later call with a real
        // context still starts the events.
        if (appContext != null || context == null) {
            return;
        }
        // The application context is preferred so the receiver registration does not hold a
        // shorter-lived context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute. The two change actions catch manual clock and time zone
        // changes between ticks.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // BATTERY_CHANGED is sticky: the current level arrives right away.
        appContext.registerReceiver(systemReceiver, filter);
        // Fills the clock right away instead of waiting up to a minute for the first tick.
        postTime();
    }

    public void register(int eventId, FloatViewCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            List<FloatViewCallback> list = callbacks.get(eventId);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(eventId, list);
            }
            // Registering the same callback twice for one id has no effect, so it still gets each
            // event once.
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    public void unregister(int eventId, FloatViewCallback callback) {
        synchronized (callbacks) {
            List<FloatViewCallback> list = callbacks.get(eventId);
            if (list != null) {
                list.remove(callback);
                // Removing empty lists keeps ids with no listeners out of the map, so dispatch()
                // returns early for them.
                if (list.isEmpty()) {
                    callbacks.remove(eventId);
                }
            }
        }
    }

    /**
     * Delivers the event to the views registered for eventId: at once on the main thread,
     * otherwise through the main looper.
     */
    public void post(final int eventId, final Object... args) {
        // On the main thread the callbacks finish before post() returns. From any other thread
        // they run later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventId, args);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(eventId, args);
                }
            });
        }
    }

    private void dispatch(int eventId, Object[] args) {
        List<FloatViewCallback> targets;
        // The lock is held only while copying. A slow callback therefore cannot block register()
        // or unregister() on other threads.
        synchronized (callbacks) {
            List<FloatViewCallback> list = callbacks.get(eventId);
            if (list == null) {
                return;
            }
            // A copy, so that a view may unregister while it handles the event.
            targets = new ArrayList<>(list);
        }
        for (FloatViewCallback callback : targets) {
            try {
                // Callbacks never see a null array. post(1003, (Object[]) null) arrives as an
                // empty array, the same as post(1003).
                callback.onEvent(eventId, args == null ? new Object[0] : args);
            } catch (Exception e) {
                // A failing callback is logged and skipped, and the remaining callbacks still
                // receive the event.
                Logger.error(TAG, "event " + eventId + " failed: " + e);
            }
        }
    }

    private void postTime() {
        // Formats in 24-hour form, for example "14:05", with the default locale's digits.
        post(1001, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A broadcast without a level gives -1 and posts nothing. A missing scale falls
                // back to 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (level >= 0 && scale > 0) {
                    // Integer percent, truncated. For example, level 170 with scale 200 gives
                    // 17000 / 200 = 85, so "85%". Level 3 with scale 7 gives 300 / 7 = 42, so
                    // "42%".
                    post(1002, (level * 100 / scale) + "%");
                }
            } else {
                // Every other action registered in init() is a time change, so all of them refresh
                // the clock.
                postTime();
            }
        }
    };
}
