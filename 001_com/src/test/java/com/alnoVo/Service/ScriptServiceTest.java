package com.alnoVo.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.script.ScriptRunnerListenerImp;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.fenbevik.main.ScriptRunner;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.AppContext;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The trial rule of a script run (issue 11, job 6): a paid script the user has not bought runs for the
 * store's daily trial time (seed: script 5, 60 s) and is then stopped, and a second trial run the same
 * day is refused; a bought one is not stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptServiceTest {

    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        DanMuKuViewManager.panelView = null;
        DanMuKuViewManager.scriptLoadingView = null;
        DanMuKuViewManager.viewStack.clear();
        DanMuKuViewManager.tagStack.clear();
        server = StubServer.startForApp();
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
    }

    @After
    public void stopServer() throws Exception {
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        engine.doStop();
        waitFor(() -> !engine.isRunning());
        ScriptRunner.getInstance(context).reset();
        // the overlay's views are static: none is left for the next test
        DanMuKuViewManager.removePanelView();
        DanMuKuViewManager.removeScriptLoadingView();
        DanMuKuViewManager.viewStack.clear();
        DanMuKuViewManager.tagStack.clear();
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aTrialRunStopsAtTheEndOfItsTrialTime() throws Exception {
        ScriptInfo script = scriptAsServed(5);
        assertEquals(0, script.getState());
        final ScriptEngineRunner engine = run(script);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue("stopped before its trial time", engine.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> !engine.isRunning());
        // the user is told the day's trial is over
        waitFor(() -> DanMuKuViewManager.findViewByTag(1401) != null);
        FloatWindow dialog = DanMuKuViewManager.findViewByTag(1401);
        assertTrue(hasText(dialog.getFloatViewBase(), "\u8be5\u811a\u672c\u4eca\u65e5\u8bd5\u7528\u65f6\u95f4\u5df2\u7ed3\u675f\uff0c\u660e\u5929\u6765\u8bd5\u8bd5\u54af"));
    }

    @Test
    public void aBoughtScriptIsNotStoppedByTheTimer() throws Exception {
        // player1 redeems the activation code of script 5: it is bought
        final Object[] reply = {null};
        GameScriptRequest.exchangeActivationCode("ACT-KW-0001", callback(reply));
        waitFor(() -> reply[0] != null);
        ScriptInfo script = scriptAsServed(5);
        assertEquals(2, script.getState());
        final ScriptEngineRunner engine = run(script);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(engine.isRunning());
        assertFalse(DanMuKuViewManager.findViewByTag(1401) != null);
    }

    @Test
    public void aSecondTrialRunTheSameDayIsRefused() throws Exception {
        final ScriptEngineRunner engine = run(scriptAsServed(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> !engine.isRunning() && DanMuKuViewManager.findViewByTag(1401) != null);
        // the user closes the "trial over" dialog: the run ends
        FloatWindow dialog = DanMuKuViewManager.findViewByTag(1401);
        dialog.getFloatViewBase().findViewById(R.id.positive).performClick();
        waitFor(() -> !ScriptRunner.getInstance(context).isRunning());

        // the store shows today's trial used up, and the server refuses the file of a second run
        ScriptInfo script = scriptAsServed(5);
        assertEquals(1, script.getState());
        assertEquals(0, script.getRemainTime());
        ScriptRunner.getInstance(context).start2(new ScriptItem(script), new ScriptRunnerListenerImp(context));
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ScriptRunner.getScriptPath(5)).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The script as the overlay's script detail asks for it (cmd 2102, by id). */
    private ScriptInfo scriptAsServed(int id) throws InterruptedException {
        final Object[] reply = {null};
        GameScriptRequest.requestTouchProductIds(new int[] {id}, callback(reply));
        waitFor(() -> reply[0] != null);
        return ((ScriptListResponse) reply[0]).getScriptList().getScript(0);
    }

    /** Runs the script as the overlay's run button does, the script service started as the system starts it. */
    private ScriptEngineRunner run(ScriptInfo script) throws InterruptedException {
        ScriptRunner.getInstance(context).start2(new ScriptItem(script), new ScriptRunnerListenerImp(context));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(Robolectric.buildService(ScriptService.class, intent).create().startCommand(0, 1).get());
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        waitFor(engine::isRunning);
        return engine;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ResultCallback callback(final Object[] reply) {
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
