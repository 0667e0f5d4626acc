/*
 * Runs a script that opens a settings form in a floating window and checks what the engine does
 * with the user's answer. Each test starts a run through ScriptRuns and starts the script service,
 * then finds the form among the window manager's views by its label text. Start lets the script
 * play and logs the values handed back, and Cancel stops it. A form mixing a page with a plain
 * view is never shown and the script plays with an empty answer. Teardown also waits until no form
 * window is left, so the next test starts without one.
 */
package com.fenbevik.main;

import static com.fenbevik.main.ScriptRuns.startedScriptService;
import static com.fenbevik.main.ScriptRuns.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptDownloadPacket;
import com.app.protocol.ScriptDownloadResponse;
import com.app.protocol.ScriptInfo;
import com.app.protocol.TouchAssistVerifyType;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.google.protobuf.ByteString;
import com.xxnews.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A script that opens with its settings form (issue 11, job 6; seed: script 4): the engine (the stand-in)
 * hands the script's showUI config to the engine UI (UIWidgetParser in a floating window) and plays the
 * script only once the user has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptFormTest {

    private StubServer server;
    /**
     * The application context, used to start runs, read strings and reach the window manager.
     */
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = ScriptRuns.start(context);
    }

    @After
    public void stopServer() throws Exception {
        ScriptRuns.stop(context, server);
        // a form still open goes with the stopped script
        waitFor(() -> findText(windows(), "Harvester settings") == null);
    }

    @Test
    public void theFormIsShownAndTheScriptPlaysAfterOk() throws Exception {
        runAndStartService(4);
        // The form reaches the window manager asynchronously, so the test polls until its label
        // appears.
        waitFor(() -> findText(windows(), "Harvester settings") != null);
        View form = form();
        // the seeded widgets, with their preset values
        assertTrue(((RadioButton) findText(form, "Corn")).isChecked());
        assertTrue(((CheckBox) findText(form, "Water")).isChecked());
        // The edit field is found through its preset text "10", so this lookup breaks if the
        // preset changes.
        EditText rounds = (EditText) findText(form, "10");
        assertNotNull(rounds);
        // nothing plays while the user has not answered
        assertNull(DanMuKuViewManager.panelView);

        // Changing the field before Start makes the logged answer carry rounds:25 instead of the
        // preset.
        rounds.setText("25");
        findText(form, "Start").performClick();
        final String started = context.getString(R.string.script_run_success);
        // The success toast marks the point where the script has started playing; the checks below
        // depend on it.
        waitFor(() -> started.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(DanMuKuViewManager.panelView);
        assertTrue(ScriptEngineRunnerProxy.newInstance(context).isRunning());
        assertNull(findText(windows(), "Harvester settings"));
        // the answer the engine handed to the script: OK, then each field by its id
        assertTrue(ShadowLog.getLogsForTag("TEngine").stream()
                .anyMatch(log -> log.msg.equals("showUI returned \"1\u00aecrop:1\u00aerounds:25\u00aeextras:0\"")));
    }

    @Test
    public void cancelEndsTheScriptWithoutPlaying() throws Exception {
        runAndStartService(4);
        waitFor(() -> findText(windows(), "Harvester settings") != null);
        // Cancel is looked up inside the form window, the one holding the label.
        findText(form(), "Cancel").performClick();

        final String stopped = context.getString(R.string.script_run_stopped);
        waitFor(() -> stopped.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ScriptEngineRunnerProxy.newInstance(context).isRunning());
        assertNull(DanMuKuViewManager.panelView);
        assertNull(findText(windows(), "Harvester settings"));
    }

    @Test
    public void aFormMixingPagesAndViewsIsNotShownAndTheScriptPlays() throws Exception {
        // the stand-in's 2101 reply is swapped for a script whose form mixes a Page with a plain view
        final String script = "local result = showUI([[{\"views\":[{\"type\":\"Label\",\"text\":\"Harvester settings\"},"
                + "{\"type\":\"Page\",\"text\":\"Tab\",\"views\":[]}]}]])\n";
        // server.command replaces the reply for command 2101 on the download URL, keyed with the
        // same XXTEA key the app uses; the lambda receives the parsed request body.
        server.command(ApiUrls.teDlUrl, Params.XXTEA_KEY, 2101, call -> {
            ScriptDownloadPacket request = ScriptDownloadPacket.parseFrom(call.body);
            // The reply echoes the request's version and answers with subCommand plus one and
            // result 0, carrying the test's script text as the file content.
            return ScriptDownloadPacket.newBuilder().setVersion(request.getVersion())
                    .setSubCommand(request.getSubCommand() + 1).setResult(0)
                    .setScriptDownloadResponse(ScriptDownloadResponse.newBuilder()
                            .setVerifyType(TouchAssistVerifyType.XXTouchAssistVerifyType_XSP2)
                            .setScriptFile(ScriptDownloadResponse.ScriptFile.newBuilder()
                                    .setContent(ByteString.copyFrom(script, StandardCharsets.UTF_8))))
                    .build().toByteArray();
        });
        // The run starts only after the reply is swapped, so the download receives the replaced
        // script.
        runAndStartService(4);

        final String started = context.getString(R.string.script_run_success);
        waitFor(() -> started.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ScriptEngineRunnerProxy.newInstance(context).isRunning());
        // the form's window (its default OK / Cancel bar) is taken down at once: the script gets ""
        assertNull(findText(windows(), "OK"));
        // The empty string in the log shows that showUI returned without any user input.
        assertTrue(ShadowLog.getLogsForTag("TEngine").stream().anyMatch(log -> log.msg.equals("showUI returned \"\"")));
    }

    /** Runs the script as the overlay's script views do and starts the script service as the system does. */
    private void runAndStartService(int id) throws InterruptedException {
        // ScriptRuns.run asks for the script service, and startedScriptService then waits for that
        // request; the service cannot be built before the intent exists.
        ScriptRuns.run(context, ScriptInfo.newBuilder().setId(id).build());
        startedScriptService();
    }

    /** The window of the form (the one holding its label). */
    private View form() {
        // Returns the first window root that holds the label, or null when no form is shown.
        for (View window : windows()) {
            if (findText(window, "Harvester settings") != null) {
                return window;
            }
        }
        return null;
    }

    /** The floating windows now on the screen. */
    private List<View> windows() {
        // The window manager's shadow keeps the views added to it; each floating window is one
        // root in this list.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static View findText(List<View> views, String text) {
        for (View view : views) {
            View found = findText(view, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Text is trimmed before comparing, so surrounding spaces do not prevent a match; the
        // first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
