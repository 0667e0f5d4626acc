package com.alnoVo.module.game.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ModuleDataListResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module "more" lists' paging (ModuleGameListActivity, ModuleScriptListActivity). */
@RunWith(RobolectricTestRunner.class)
public class GameListRequesterTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theNextPageStartsAfterTheFirstAndTheServerEndsTheList() throws Exception {
        // seed/modules.properties: module 1 holds six games, one page of 15
        ModuleDataListResponse first = page(1, 0);
        assertEquals(6, first.getDataCount());
        assertFalse(first.getHasMore());
        ModuleDataListResponse second = page(1, 1);
        assertEquals(0, second.getDataCount());
        assertFalse(second.getHasMore());
    }

    private static ModuleDataListResponse page(int moduleId, int page) throws Exception {
        final Object[] reply = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        assertTrue(GameListRequester.requestGameList(moduleId, page, new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                reply[0] = result.data;
                done.countDown();
            }

            @Override
            public void onFailure(DataResult result) {
                done.countDown();
            }
        }));
        long until = System.currentTimeMillis() + 10000;
        while (done.getCount() > 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        return (ModuleDataListResponse) reply[0];
    }
}
