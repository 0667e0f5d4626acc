package com.fenbevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.script.ScriptRunnerListenerImp;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Service.ScriptService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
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
 * Running a script (issue 11, job 6) as the overlay's script views start it: the file comes from the
 * server (cmd 2101, Base64 + XXTEA) into the script folder, then the script service runs the engine (the
 * stand-in) on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {

    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        DanMuKuViewManager.panelView = null;
        DanMuKuViewManager.scriptLoadingView = null;
        server = StubServer.startForApp();
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
    }

    @After
    public void stopServer() throws Exception {
        // the engine is one for the process: a playing script is stopped so the next run starts afresh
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
    public void aFreeScriptIsDownloadedPlayedAndStopped() throws Exception {
        run(1);
        ScriptService service = startedScriptService();
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        // the service's engine takes the downloaded file, reports init and then play
        waitFor(engine::isRunning);
        assertTrue(ScriptRunner.getInstance(context).isRunning());
        // it is kept in the user's local script table (My scripts, installed tab)
        assertTrue(new UserAddedScriptDao(context).existsBySid(1));

        // stopping it (the overlay's stop button) ends the run 3 s after the "stopped" toast: the runner
        // takes the next script
        engine.doStop();
        final String stopped = context.getString(R.string.script_run_stopped);
        waitFor(() -> stopped.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ScriptRunner.getInstance(context).isRunning());
        assertFalse(engine.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aPaidScriptNotBoughtIsNotDownloaded() throws Exception {
        run(3);
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ScriptRunner.getScriptPath(3)).exists());
        assertFalse(ScriptRunner.getInstance(context).isRunning());
    }

    @Test
    public void aScriptFileThatDoesNotDecryptReportsFailure() throws Exception {
        // the stand-in's 2101 reply is swapped for Base64 of bytes that are no XXTEA packet
        server.bare(ApiUrls.teDlUrl, body -> "bm90IGEgc2NyaXB0IHBhY2tldA==\n".getBytes(StandardCharsets.US_ASCII));
        run(1);
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ScriptRunner.getScriptPath(1)).exists());
        assertFalse(ScriptRunner.getInstance(context).isRunning());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The script service the run asked for, started as the system starts it. */
    private ScriptService startedScriptService() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(ScriptService.class, intent).create().startCommand(0, 1).get();
    }

    private void run(int id) {
        ScriptRunner.getInstance(context).start2(new ScriptItem(ScriptInfo.newBuilder().setId(id).build()),
                new ScriptRunnerListenerImp(context));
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
