/*
 * handleMessage turns ScriptRunner's stage codes into loading-view events, toasts and the next
 * runner call. The task passed to initScript, prepareScript or applyScript is kept in script for
 * startEngine. Download progress travels as event 1103 carrying the update flag, max and current.
 * After startEngine starts ScriptService, onCallback reads the engine command from each broadcast.
 * It answers the waiting states and closes the loading view on failure or once the script runs.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Service.ScriptService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.request.GameScriptRequest;
import com.fenbevik.engine.ScriptEngineRunnerListener;
import com.fenbevik.main.ScriptLoadResult;
import com.fenbevik.main.ScriptRunner;
import com.fenbevik.main.ScriptRunnerListener;
import com.fenbevik.main.ScriptTask;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * Runs a script picked in the overlay: ScriptRunner's stages show up in the script loading view
 * (EventCenter 1101-1106), the file comes from the local script store or the server, and when it
 * is ready the script service (ScriptService) runs the engine on it; the service's engine states come
 * back as broadcasts (onCallback(Intent)), and the ones the engine waits on are answered.
 */
public class ScriptRunnerListenerImp extends ScriptRunnerListener {

    private static final String TAG = "ScriptRunnerListenerImp";

    /**
     * Set by initScript, prepareScript and applyScript. Each one casts to ScriptTask, so a
     * different type throws ClassCastException, while null passes.
     */
    private ScriptTask script;
    /** The running download replaces an older file of the script. */
    private volatile boolean update;

    public ScriptRunnerListenerImp(Context context) {
        super(context, true);
    }

    @Override
    public Object getCachedScript(int scriptId) {
        UserAddedScriptDao dao = new UserAddedScriptDao(context);
        // Returns null when no stored row has this script id.
        return dao.existsBySid(scriptId) ? dao.getBySid(scriptId) : null;
    }

    @Override
    public void handleMessage(int message, ScriptEngineRunnerListener.OnCallbackListener callbackListener,
            Object... params) {
        Logger.debug(TAG, "message " + message);
        switch (message) {
            // Code 115 opens the loading view and posts 1102.
            case 115:
                // engine init starting
                DanMuKuViewManager.createScriptLoadingView();
                EventCenter.getInstance().post(1102, new Object[0]);
                break;
            case 6:
                // the script is known: load it
                ScriptRunner.getInstance(context).loadInBackground();
                break;
            case 2:
                // downloading (params[0]: it is an update)
                update = params.length > 0 && Boolean.TRUE.equals(params[0]);
                EventCenter.getInstance().post(1103, new Object[]{update, 100, 0});
                break;
            case 5:
                // the file is ready (params: shouldGetData[, bigPath, smallPath])
                startEngine(params.length > 2 ? (String) params[2] : null);
                break;
            // Code 13 closes the loading view and asks the user to log in.
            case 13:
                DanMuKuViewManager.removeScriptLoadingView();
                DanMuKuViewManager.showDefaultLoginDialog();
                break;
            case 14:
                DanMuKuViewManager.removeScriptLoadingView();
                ToastUtils.show(context, context.getString(R.string.net_error), true);
                break;
            // Codes 3 and 4 both end as a download failure.
            case 3:
            case 4:
                DanMuKuViewManager.removeScriptLoadingView();
                ToastUtils.show(context, context.getString(R.string.w9b_script_download_failed), true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLoggedIn() {
        return LoginDataUtility.isLoginValid();
    }

    /**
     * Keeps the script in the user's script list.
     */
    @Override
    public boolean initScript(Object script) {
        this.script = (ScriptTask) script;
        if (script instanceof ScriptItem) {
            UserAddedScriptDao dao = new UserAddedScriptDao(context);
            ScriptItem item = (ScriptItem) script;
            // Updates the row when this script id is already stored, else adds it, and returns the
            // DAO result. Tasks that are not a ScriptItem are accepted without storing.
            return dao.existsBySid(item.getId()) ? dao.update(item) : dao.add(item);
        }
        return true;
    }

    @Override
    public ScriptLoadResult downloadScript(int scriptId) {
        // the download's progress goes to the loading view, as the start of the download did
        return GameScriptRequest.downloadScript(scriptId, new com.garrofen.utils.http.ProgressListener() {
            @Override
            public void onProgress(int max, int current, Object... objects) {
                // The update flag set when the download started goes with every progress step.
                EventCenter.getInstance().post(1103, new Object[]{update, max, current});
            }
        });
    }

    @Override
    public boolean prepareScript(Object script) {
        this.script = (ScriptTask) script;
        // Only null is refused.
        return script != null;
    }

    /**
     * Stores the newer file of a script already in the list.
     */
    @Override
    public boolean applyScript(Object script, boolean withFullScreen) {
        this.script = (ScriptTask) script;
        if (script instanceof ScriptItem) {
            // Only a ScriptItem updates its stored row; other tasks are accepted as they are.
            return new UserAddedScriptDao(context).update((ScriptItem) script);
        }
        return true;
    }

    @Override
    public Object refreshScript(Object script) {
        return script;
    }

    /** An engine state the script service broadcasts (ScriptService.sendCallbackBroadcast). */
    @Override
    public void onCallback(Intent intent) {
        // Broadcasts without the command extra are ignored.
        if (!intent.hasExtra(ScriptRunner.extraScriptCallbackCmd)) {
            return;
        }
        int what = intent.getIntExtra(ScriptRunner.extraScriptCallbackCmd, 0);
        Logger.debug(TAG, "engine " + what);
        switch (what) {
            case 1:
                // environment ready: the service verifies and runs the file
                EventCenter.getInstance().post(1104, new Object[0]);
                // Replies with extraIsInitScriptEngine set to true.
                answer(ScriptRunner.extraIsInitScriptEngine);
                break;
            case 209:
            case 210:
                // engine ready: let it play (209) or take its play callback (210)
                answer(ScriptRunner.extraIsScriptCallbackListenerInvoke);
                break;
            case 18:
            case 117:
            case 118:
            case 208:
            case 305:
            case 306:
                // Every engine failure code closes the loading view and shows the same toast.
                DanMuKuViewManager.removeScriptLoadingView();
                ToastUtils.show(context, context.getString(R.string.w9b_script_engine_failed), true);
                // the run is over: the runner takes the next script again
                ScriptRunner.getInstance(context).reset();
                break;
            case 307:
                // the script runs
                DanMuKuViewManager.removeScriptLoadingView();
                break;
            default:
                break;
        }
    }

    private void answer(String extra) {
        // Each answer is a new broadcast on actionScriptUi that carries exactly one boolean extra
        // set to true.
        Intent answer = new Intent(ScriptRunner.actionScriptUi);
        answer.putExtra(extra, true);
        context.sendBroadcast(answer);
    }

    private void startEngine(String smallPath) {
        // With no task stored, the loading view closes and nothing starts.
        if (script == null) {
            DanMuKuViewManager.removeScriptLoadingView();
            return;
        }
        // Event 1101 is posted before the service is asked to start.
        EventCenter.getInstance().post(1101, new Object[0]);
        Intent service = new Intent(context, ScriptService.class);
        service.putExtra(ScriptRunner.extraScriptId, script.getId());
        // The big file path is the task's own path. The small path is added only when the runner
        // supplied one.
        service.putExtra(ScriptRunner.extraScriptBigFilePath, script.getPath());
        if (smallPath != null) {
            service.putExtra(ScriptRunner.extraScriptSmallFilePath, smallPath);
        }
        // The package name and the info bytes are sent only for a ScriptItem whose info is not
        // null.
        if (script instanceof ScriptItem && ((ScriptItem) script).getInfo() != null) {
            // the script as the store serves it to the user: its trial terms
            service.putExtra(ScriptRunner.extraAppPkgName, ((ScriptItem) script).getInfo().getPackageName());
            service.putExtra(ScriptService.EXTRA_SCRIPT_INFO, ((ScriptItem) script).getInfo().toByteArray());
        }
        context.startService(service);
    }
}
