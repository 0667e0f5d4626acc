/*
 * Runs scripts the way the overlay starts them and follows them through download, play and stop
 * against the stub server. A free script is downloaded, played by the engine the started service
 * drives, kept in the local script table and then stopped. A paid script the user has not bought,
 * and a download reply that does not decrypt, both end in the download-failed toast with no file
 * and no run. Setup logs user 10001 in and teardown stops the shared engine, both through
 * ScriptRuns.
 */
package com.fenbevik.main;

import static com.fenbevik.main.ScriptRuns.startedScriptService;
import static com.fenbevik.main.ScriptRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Service.ScriptService;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.xxnews.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        server = ScriptRuns.start(context);
    }

    @After
    public void stopServer() throws Exception {
        ScriptRuns.stop(context, server);
    }

    @Test
    public void aFreeScriptIsDownloadedPlayedAndStopped() throws Exception {
        run(1);
        // The run only asks for the service; Robolectric records that request without running it,
        // so the test builds and starts the service itself.
        ScriptService service = startedScriptService();
        // newInstance gives the same engine the service drives, as ScriptRuns notes the engine is
        // one per process.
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
        // The run ends 3 s after the toast, so the main looper's clock is advanced by 3 s to run
        // that delayed step before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ScriptRunner.getInstance(context).isRunning());
        assertFalse(engine.isRunning());
        // isStoppedBySelf is true only if the service itself called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aPaidScriptNotBoughtIsNotDownloaded() throws Exception {
        run(3);
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // No file at the script path shows the download was refused before anything was written.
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
        // A null next started service means the run never asked for the script service.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private void run(int id) {
        ScriptRuns.run(context, ScriptInfo.newBuilder().setId(id).build());
    }
}
