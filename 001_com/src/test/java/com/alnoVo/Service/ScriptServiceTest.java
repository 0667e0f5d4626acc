/*
 * Checks the daily trial limit of a paid script against a local StubServer, which is started
 * before each test and stopped after it. Each test fetches script 5 through the request the
 * overlay uses (scriptAsServed) and starts it the way the run button does (run). It then advances
 * the Robolectric main looper's clock with idleFor, so the trial timer fires without real waiting.
 * The state of the served ScriptInfo shows the store's view: 0 before a trial, 1 with no time left
 * after it, and 2 once an activation code is redeemed. Results that arrive asynchronously are
 * checked through waitFor rather than asserted at once.
 */
package com.alnoVo.Service;

import static com.fenbevik.main.ScriptRuns.reply;
import static com.fenbevik.main.ScriptRuns.startedScriptService;
import static com.fenbevik.main.ScriptRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Screens;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.fenbevik.main.ScriptRunner;
import com.fenbevik.main.ScriptRuns;
import com.garrofen.floatwindow.FloatWindow;
import com.xxnews.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The Robolectric application is shared by server start and stop, ScriptRunner lookups and
        // resource strings.
        context = RuntimeEnvironment.getApplication();
        // The returned server is the one whose store the tests edit and whose activation codes
        // they add. @After hands the same server and context back to ScriptRuns.stop, so no test's
        // server outlives it.
        server = ScriptRuns.start(context);
    }

    @After
    public void stopServer() throws Exception {
        ScriptRuns.stop(context, server);
    }

    @Test
    public void aTrialRunStopsAtTheEndOfItsTrialTimeAndASecondOneTheSameDayIsRefused() throws Exception {
        // State 0 is the precondition: today's trial is unused, so the run below is a trial run.
        ScriptInfo script = scriptAsServed(5);
        assertEquals(0, script.getState());
        final ScriptEngineRunner engine = run(script);

        // 50 s of looper time is under the 60 s trial, so the engine must still run; the next 10 s
        // brings the total to exactly 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue("stopped before its trial time", engine.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Stopping is awaited instead of asserted directly after idleFor, because the engine may
        // report that it stopped only after the looper work finishes.
        waitFor(() -> !engine.isRunning());
        // the user is told the day's trial is over
        waitFor(() -> DanMuKuViewManager.findViewByTag(1401) != null);
        // The dialog is found by its tag, and Screens.hasText searches its float view for that
        // exact text.
        FloatWindow dialog = DanMuKuViewManager.findViewByTag(1401);
        assertTrue(Screens.hasText(dialog.getFloatViewBase(), "\u8be5\u811a\u672c\u4eca\u65e5\u8bd5\u7528\u65f6\u95f4\u5df2\u7ed3\u675f\uff0c\u660e\u5929\u6765\u8bd5\u8bd5\u54af"));

        // the user closes the "trial over" dialog: the run ends
        dialog.getFloatViewBase().findViewById(R.id.positive).performClick();
        // Closing the dialog must end the ScriptRunner run for this context, not only the engine.
        waitFor(() -> !ScriptRunner.getInstance(context).isRunning());

        // the store shows today's trial used up, and the server refuses the file of a second run
        script = scriptAsServed(5);
        // Fetched again after the run, state 1 with remaining time 0 is what the store reports
        // once today's trial is spent.
        assertEquals(1, script.getState());
        assertEquals(0, script.getRemainTime());
        // The refusal shows three ways: the download-failed toast, no file at
        // ScriptRunner.getScriptPath(5), and no recorded service start.
        ScriptRuns.run(context, script);
        final String failed = context.getString(R.string.w9b_script_download_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ScriptRunner.getScriptPath(5)).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aTrialUnderAMinuteStopsWithinItsFirstMinute() throws Exception {
        // Setting the record's trialTime before the fetch means the served script carries a 30 s
        // limit.
        server.store().scripts.get(5).set("trialTime", 30);
        final ScriptEngineRunner engine = run(scriptAsServed(5));

        // Advancing 60 s, twice the 30 s trial, only requires the stop to come within the first
        // minute, not at exactly 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> !engine.isRunning());
    }

    @Test
    public void aBoughtScriptIsNotStoppedByTheTimer() throws Exception {
        // player1 redeems an activation code (the test's own) of script 5: it is bought
        server.addActivationCode("ACT-KW-0001", 5, 30);
        // The one-element array lets the callback from reply hand the response to this thread; it
        // stays null until the reply arrives.
        final Object[] reply = {null};
        GameScriptRequest.exchangeActivationCode("ACT-KW-0001", reply(reply));
        waitFor(() -> reply[0] != null);
        ScriptInfo script = scriptAsServed(5);
        // State 2 is what the store reports after the redemption above, and it marks the script as
        // bought.
        assertEquals(2, script.getState());
        final ScriptEngineRunner engine = run(script);

        // Five minutes is five times the 60 s trial, yet the engine must still run and no dialog
        // with that tag may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(engine.isRunning());
        assertFalse(DanMuKuViewManager.findViewByTag(1401) != null);
    }

    /** The script as the overlay's script detail asks for it (cmd 2102, by id). */
    private ScriptInfo scriptAsServed(int id) throws InterruptedException {
        // The array starts null so waitFor can tell when the callback has filled it.
        final Object[] reply = {null};
        GameScriptRequest.requestTouchProductIds(new int[] {id}, reply(reply));
        waitFor(() -> reply[0] != null);
        // Only one id is requested, so index 0 is taken as that script.
        return ((ScriptListResponse) reply[0]).getScriptList().getScript(0);
    }

    /** Runs the script as the overlay's run button does, the script service started as the system starts it. */
    private ScriptEngineRunner run(ScriptInfo script) throws InterruptedException {
        ScriptRuns.run(context, script);
        // The script service must have been started by the run before an engine handle is taken.
        assertNotNull(startedScriptService());
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(context);
        // Callers start their timing only after the engine is running, so idleFor counts from the
        // start of the run.
        waitFor(engine::isRunning);
        return engine;
    }
}
