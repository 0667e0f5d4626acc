package com.fenbevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alnoVo.DanMuKu.View.script.ScriptRunnerListenerImp;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Running a script (issue 11, job 6) as the overlay's script views start it: the file comes from the
 * server (cmd 2101, Base64 + XXTEA) into the script folder, then the engine (the stand-in) is asked to start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {

    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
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
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aFreeScriptIsDownloadedPlayedAndStopped() throws Exception {
        run(1);
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        // the engine takes the downloaded file, reports init and then play
        waitFor(engine::isRunning);
        assertTrue(ScriptRunner.getInstance(context).isRunning());
        // it is kept in the user's local script table (My scripts, installed tab)
        assertTrue(new UserAddedScriptDao(context).existsBySid(1));

        // stopping it (the overlay's stop button) ends the run: the runner takes the next script
        engine.doStop();
        waitFor(() -> !ScriptRunner.getInstance(context).isRunning());
        assertFalse(engine.isRunning());
    }

    @Test
    public void aPaidScriptNotBoughtIsNotDownloaded() throws Exception {
        run(3);
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ScriptRunner.getScriptPath(3)).exists());
        assertFalse(ScriptRunner.getInstance(context).isRunning());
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
