/*
 * Checks that ModuleDataRequest turns an unreachable server into exactly one onNetError call and
 * no success or failure call. The test routes HTTP through a proxy on a loopback port that nothing
 * listens on. It waits for the first callback, then a little longer to catch any second one. The
 * proxy properties are process-wide, so they are cleared after the test.
 */
package com.alnoVo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrofen.view.common.callback.ResultCallback;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleDataRequestTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aServerThatCannotBeReachedEndsInTheNetworkErrorPathOnce() throws Exception {
        int closedPort;
        // Binding to port 0 lets the system pick a free port. Closing the socket at the end of the
        // try leaves that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));

        final AtomicInteger netErrors = new AtomicInteger();
        final AtomicInteger otherEnds = new AtomicInteger();
        final CountDownLatch ended = new CountDownLatch(1);
        // The values 3, 1 and 10 are passed as they stand.
        ModuleDataRequest.requestModuleDataList(RuntimeEnvironment.getApplication(), 3, 1, 10, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                otherEnds.incrementAndGet();
                ended.countDown();
            }

            @Override
            public void onFailure(int code, Object data) {
                otherEnds.incrementAndGet();
                ended.countDown();
            }

            @Override
            public void onNetError() {
                netErrors.incrementAndGet();
                ended.countDown();
            }
        });
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // The latch opens on the first callback; the 300 ms pause lets a late second callback land
        // before the counts are checked.
        Thread.sleep(300);
        assertEquals(1, netErrors.get());
        assertEquals(0, otherEnds.get());
    }
}
