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
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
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
 * server (cmd 2101, Base64 + XXTEA) into the script folder, then the engine is asked to start.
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
    public void stopServer() {
        ScriptRunner.getInstance(context).reset();
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aFreeScriptIsDownloadedAndHandedToTheEngine() throws Exception {
        run(1);
        final File file = new File(ScriptRunner.getScriptPath(1));
        final String failed = context.getString(R.string.w9b_script_engine_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // the file as the server keeps it; the engine stand-in cannot start, and the user is told so
        assertTrue(Arrays.equals(Files.readAllBytes(new File(server.store().file("scripts", "script1.xsp").getPath()).toPath()),
                Files.readAllBytes(file.toPath())));
        assertFalse(ScriptRunner.getInstance(context).isRunning());
        // and it is kept in the user's local script table (My scripts, installed tab)
        assertTrue(new UserAddedScriptDao(context).existsBySid(1));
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
