/*
 * Holds the setup, run and teardown shared by the script-run tests. start clears the overlay's
 * static views and stacks, starts the stub server and logs user 10001 in with a key the server
 * itself issued. run and startedScriptService then begin a run and start the service it requested.
 * stop ends the engine, resets the runner, removes the views and stops the server. waitFor is the
 * polling loop these tests rely on, driving the main looper so posted callbacks run.
 */
package com.fenbevik.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.script.ScriptRunnerListenerImp;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Service.ScriptService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.garrofen.utils.AppContext;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the script-run tests share: player1 logged in on the stand-in, a run as the overlay starts it, the teardown. */
public final class ScriptRuns {

    /**
     * No instances are made; every member is static.
     */
    private ScriptRuns() {
    }

    /** Starts the stand-in with player1 (10001) logged in; no overlay view is left from earlier tests. */
    public static StubServer start(Context context) throws Exception {
        // AppContext gets the context before the server and login calls run.
        AppContext.init(context);
        // These fields are static and outlive a single test, so they are cleared before this
        // test's run adds views.
        DanMuKuViewManager.panelView = null;
        DanMuKuViewManager.scriptLoadingView = null;
        DanMuKuViewManager.viewStack.clear();
        DanMuKuViewManager.tagStack.clear();
        StubServer server = StubServer.startForApp();
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        // The key comes from the server's own session store, so the server accepts this login.
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
        return server;
    }

    /** The engine is one for the process: a playing script is stopped so the next run starts afresh. */
    public static void stop(Context context, StubServer server) throws InterruptedException {
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        // doStop ends a playing script, and the wait below makes sure the engine has stopped
        // before the runner is reset.
        engine.doStop();
        waitFor(() -> !engine.isRunning());
        // getInstance returns the same runner across tests, so it is reset here once the engine is
        // idle.
        ScriptRunner.getInstance(context).reset();
        // the overlay's views are static: none is left for the next test
        DanMuKuViewManager.removePanelView();
        DanMuKuViewManager.removeScriptLoadingView();
        DanMuKuViewManager.viewStack.clear();
        DanMuKuViewManager.tagStack.clear();
        // The server stops before the login is cleared; the login key belonged to its session
        // store.
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    /** Runs the script as the overlay's script views do. */
    public static void run(Context context, ScriptInfo script) {
        // A new ScriptItem and listener are made on every call; start2 is the entry the overlay's
        // script views use.
        ScriptRunner.getInstance(context).start2(new ScriptItem(script), new ScriptRunnerListenerImp(context));
    }

    /** The script service the run asked for, started as the system starts it. */
    public static ScriptService startedScriptService() throws InterruptedException {
        // peek leaves the intent in place until getNextStartedService takes it below, so a second
        // call waits for a new start request.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create followed by startCommand with flags 0 and start id 1 starts the service once, as
        // the system would.
        return Robolectric.buildService(ScriptService.class, intent).create().startCommand(0, 1).get();
    }

    /** A callback that keeps the reply (or "failure N" / "net error") in reply[0]. */
    public static ResultCallback reply(final Object[] reply) {
        // Only the last callback is kept, because each one overwrites reply[0].
        return new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(int code, Object data) {
                reply[0] = "failure " + code;
            }

            @Override
            public void onNetError() {
                reply[0] = "net error";
            }
        };
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms. Each round idles the main looper and sleeps 10 ms, so
        // background replies can arrive and posted work runs.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails with this message.
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
