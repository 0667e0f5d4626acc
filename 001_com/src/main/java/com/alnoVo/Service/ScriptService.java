/*
 * Service that starts the script engine for one script and game. onStartCommand reads the intent
 * extras and the optional ScriptInfo, fills the shared runParam with the script files, id and
 * login session, and hands it with the ServiceCallbackListener to the engine. The listener calls
 * back into this service to broadcast state codes, open apps and stop everything. A trial
 * count-down on the main Handler lowers trialTime in 10 s steps and stops the engine at zero. The
 * trial fields are shared between the timer, the listener and onStartCommand, and all of them run
 * on the main thread.
 */
package com.alnoVo.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.app.protocol.ScriptInfo;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerListener.OnCallbackListener;
import com.fenbevik.engine.ScriptEngineRunnerParam;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.fenbevik.main.ScriptRunner;
import com.garrofen.cloudconfig.PreferenceStore;
import com.garrofen.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Runs one script with the script engine for a game: it hands the engine the script files and the
 * user's session, relays the engine's state codes (ServiceCallbackListener) as broadcasts and
 * counts a trial script's time down; when the time is used up the script is stopped.
 * Start it with the script's files (ScriptRunner.extraScriptBigFilePath / extraScriptSmallFilePath),
 * id (extraScriptId), the game (extraAppPkgName) and the script's ScriptInfo bytes (EXTRA_SCRIPT_INFO).
 */
public class ScriptService extends Service {

    private static final String TAG = "ScriptService";
    public static final String EXTRA_SCRIPT_INFO = "EXTRA_SCRIPT_INFO";

    /**
     * The service itself, set in onCreate; the timer task uses it to reach the engine proxy.
     */
    Context context;
    PreferenceStore prefs;
    /** set by engine state 214: the script runs as a trial */
    boolean running;
    /** the floating panel was hidden for an error dialog */
    boolean volumeHandling;
    /**
     * Set when the trial time runs out and in onDestroy; once true, the count-down task does
     * nothing.
     */
    boolean trialExpired;
    /** trial time left in milliseconds */
    long trialTime;
    /**
     * Trial terms of the current script; null when no ScriptInfo bytes came or they failed to
     * parse.
     */
    TrialInfo userInfo;
    /**
     * The game's package from the latest start intent.
     */
    String packageName;
    /**
     * One parameter object reused across starts; each start overwrites its fields before calling
     * the engine.
     */
    final ScriptEngineRunnerParam runParam = new ScriptEngineRunnerParam();
    private ServiceCallbackListener listener;
    /** runs the trial count-down on the main thread */
    final Handler handler = new Handler(Looper.getMainLooper());

    /** Run every 10 s while a trial runs: when the time is used up the script is stopped. */
    final Runnable trialTimerTask = new Runnable() {
        @Override
        public void run() {
            if (trialExpired) {
                return;
            }
            // Each run takes off 10 s. Example: trialTime 25000 goes to 15000, then 5000, then
            // -5000, so the stop comes on the third run, and a time left that is not a multiple of
            // 10 s is rounded up.
            trialTime -= 10 * 1000L;
            if (trialTime <= 0) {
                trialExpired = true;
                Logger.log(TAG, "trial time used up");
                ScriptEngineRunnerProxy.newInstance(context).doStop();
            } else {
                // Another run is posted only while time remains; the stop branch posts nothing
                // more, which ends the count-down.
                handler.postDelayed(this, 10 * 1000L);
            }
        }
    };

    /** The trial terms of the running script, read from its ScriptInfo. */
    static class TrialInfo {
        private final ScriptInfo info;

        TrialInfo(ScriptInfo info) {
            this.info = info;
        }

        /** 1 = bought (no count-down), else a trial. */
        int getTrialType() {
            // Only state 2 counts as bought; every other state, including 1, is reported as 0.
            return info.getState() == 2 ? 1 : 0;
        }

        /** minutes left of a trial under way (state 1); a part minute counts as a minute */
        int getTrialMinutes() {
            // Seconds rounded up to whole minutes: remaining time 61 gives (61 + 59) / 60 = 2, and
            // exactly 60 gives 1. Any state other than 1 gives 0.
            return info.getState() == 1 ? (info.getRemainTime() + 59) / 60 : 0;
        }

        /** the store's trial time is a daily one (ScriptDetailView's "day trial time"), in seconds */
        int getDailyTrialMinutes() {
            // Rounded up the same way: a trial time of 90 s gives 2 minutes.
            return (info.getTrialTime() + 59) / 60;
        }

        /** the daily trial time in hours, a part hour counting as an hour */
        int getTrialHours() {
            // Whole hours rounded up: 3600 s gives 1 and 3601 s gives 2.
            return (info.getTrialTime() + 3599) / 3600;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        prefs = new PreferenceStore(this);
        // The listener gets this service and context so that engine callbacks can reach the
        // methods below.
        listener = new ServiceCallbackListener(this, this);
        // Registers this service with the engine proxy.
        ScriptEngineRunnerProxy.newInstance(this).setService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no script, so nothing is run.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        packageName = intent.getStringExtra(ScriptRunner.extraAppPkgName);
        byte[] infoBytes = intent.getByteArrayExtra(EXTRA_SCRIPT_INFO);
        // Cleared first so that the previous script's terms never carry over to a script without
        // ScriptInfo, or with ScriptInfo that fails to parse.
        userInfo = null;
        if (infoBytes != null) {
            try {
                userInfo = new TrialInfo(ScriptInfo.parseFrom(infoBytes));
            } catch (Exception e) {
                userInfo = null;
            }
        }
        // With no logged-in user the engine gets uin 0.
        Long uin = LoginDataUtility.getUin();
        runParam.setId(intent.getIntExtra(ScriptRunner.extraScriptId, 0))
                .setFilePath(intent.getStringExtra(ScriptRunner.extraScriptBigFilePath))
                .setUin(uin == null ? 0L : uin.longValue())
                .setLoginKey(LoginDataUtility.getLoginKey())
                .setUserInfoBytes(UserInfoProvider.getUserInfo(this).toByteArray());
        runParam.setSmallFilePath(intent.getStringExtra(ScriptRunner.extraScriptSmallFilePath));
        // Resets the trial state for the new run and drops any count-down still pending from the
        // previous one.
        trialExpired = false;
        handler.removeCallbacks(trialTimerTask);
        // Passes the listener and the filled runParam to the engine; state codes then come back
        // through the listener.
        ScriptEngineRunnerProxy.newInstance(this).doGentRoot(listener, runParam);
        return START_NOT_STICKY;
    }

    /** Tells the app's screens about an engine state (ScriptRunner's UI broadcast). */
    void sendCallbackBroadcast(int state, OnCallbackListener callback, Object... params) {
        Intent intent = new Intent(ScriptRunner.actionScriptUi);
        intent.putExtra(ScriptRunner.extraScriptCallbackCmd, state);
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        if (params != null) {
            for (Object param : params) {
                // Values that are not Serializable are sent as their String.valueOf text, so a
                // null entry arrives as the string "null" and the list keeps its positions.
                list.add(param instanceof Serializable ? (Serializable) param : String.valueOf(param));
            }
        }
        // Parameters travel as one Serializable ArrayList next to the state code.
        intent.putExtra(ScriptRunner.extraScriptCallbackParamList, list);
        sendBroadcast(intent);
    }

    /** The script asked to open an app: its launcher screen is started. */
    void handleRunAppByScript(String appPackage) {
        // Null when the package is not installed or has no launcher screen; the request is then
        // only logged.
        Intent launch = getPackageManager().getLaunchIntentForPackage(appPackage);
        if (launch == null) {
            Logger.log(TAG, "no launcher for " + appPackage);
            return;
        }
        // Starting an activity from a service context needs NEW_TASK, since there is no calling
        // task to join.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
    }

    /** Stops the engine if it still runs and ends this service: the runner takes the next script again. */
    void destroyScriptService() {
        // The count-down is removed first, so no stop from it can run after the service ends.
        handler.removeCallbacks(trialTimerTask);
        ScriptEngineRunner runner = ScriptEngineRunnerProxy.newInstance(this);
        if (runner.isRunning()) {
            runner.doStop();
        }
        // Resets the script runner's state before the service stops.
        ScriptRunner.getInstance(this).reset();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Marked expired so that a task run still queued cannot stop an engine after the service
        // is gone.
        trialExpired = true;
        handler.removeCallbacks(trialTimerTask);
        if (listener != null) {
            // Releases the listener once and clears the field, so later callbacks find no
            // listener.
            listener.release();
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
