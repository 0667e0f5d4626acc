/*
 * Calls two request entry points directly against the stub server and checks what comes back. For
 * the script list request, that is the protobuf reply with the seeded names in order. For the home
 * info request, it is the handler message when the login key is one the server never issued.
 * Replies arrive through callbacks on the main looper, so a private await pumps that looper until
 * a latch is released. AppContext is initialised before the server starts, and teardown clears the
 * login data so one test's login does not reach the next.
 */
package com.alnoVo.module.script.view.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.DanMuKu.api.HomeInfoRequest;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptItem;
import com.app.protocol.SquareMessage;
import com.garrofen.utils.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's requests against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ScriptListRequestTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theScriptTabGetsTheSeededScripts() throws Exception {
        // A one-element array lets the anonymous callback hand its result out of the inner class.
        final DataResult[] reply = new DataResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        // requestScriptList returns a boolean that must be true; the three zeros are passed as
        // they stand.
        assertTrue(ScriptListRequest.requestScriptList(0, 0, 0, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                reply[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(DataResult result) {
                // Failure releases the latch without storing a result, so reply[0] stays null and
                // the cast below throws, failing the test.
                done.countDown();
            }
        }));
        await(done);

        SquareMessage square = (SquareMessage) reply[0].data;
        // A result of 0 is what this test expects before it reads the item list.
        assertEquals(0, square.getResult());
        List<String> names = new ArrayList<>();
        for (ScriptItem item : square.getResponseData().getItemsList()) {
            names.add(item.getScriptInfo().getName());
        }
        // seed/scripts.properties: the recommended ones first, then by id
        assertEquals(Arrays.asList("Tank War auto aim", "Kingdom Wars builder", "Sky Racer nitro",
                "Dragon Quest auto battle", "Zombie Farm harvester"), names);
    }

    @Test
    public void aLoginKeyTheServerDoesNotKnowGetsNotLoggedIn() throws Exception {
        NewLoginData stale = new NewLoginData();
        stale.setUin(10001L);
        stale.setLoginKey("a-key-the-server-never-issued");
        // The uin is paired with a key the server's store never handed out.
        LoginDataUtility.setLoginData(stale);

        final int[] what = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        HomeInfoRequest.fetchHomeInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
                done.countDown();
            }
        });
        await(done);

        // The handler must receive 1002 as msg.what for this login; the test pins that value as it
        // stands.
        assertEquals(1002, what[0]);
    }

    /** Runs the main looper until the reply has arrived (at most 20 s). */
    private static void await(CountDownLatch done) throws InterruptedException {
        // Robolectric's main looper only runs posted work when idled, so the loop idles it every
        // 10 ms. Without that, a callback posted to the main thread would never fire and the wait
        // would run out after 20000 ms.
        long until = System.currentTimeMillis() + 20000;
        while (done.getCount() > 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latch is checked again because the loop also ends on the deadline.
        assertEquals("no reply within 20 s", 0, done.getCount());
    }
}
