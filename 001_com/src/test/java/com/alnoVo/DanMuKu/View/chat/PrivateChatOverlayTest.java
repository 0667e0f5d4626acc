package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Private chat in the overlay (issue 17): chat -> private chats -> the seeded thread; a message sent is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void aMessageSentInAThreadIsStoredAndShown() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.waitFor(() -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.private_chat);
        assertEquals(1102, OverlayRun.top());
        PrivateChatListView threads = (PrivateChatListView) DanMuKuViewManager.findViewByTag(1102).getFloatViewBase();
        OverlayRun.waitFor(() -> threads.messageList.size() > 0);
        assertEquals(1, threads.messageList.size());
        ListView list = (ListView) threads.findViewById(R.id.lstMessage);
        list.performItemClick(null, 1, 0);
        OverlayRun.waitFor(() -> OverlayRun.top() == 1101);
        PrivateChatView chat = (PrivateChatView) DanMuKuViewManager.findViewByTag(1101).getFloatViewBase();
        assertEquals("Game Master", chat.nickName);
        OverlayRun.waitFor(() -> chat.messages.size() >= 3);
        assertEquals(3, chat.messages.size());
        assertEquals(3, ((DanMuItem) chat.messages.get(2)).getDanmuId()); // the newest at the bottom

        ((EditText) chat.findViewById(R.id.content)).setText("Where is the boss?");
        OverlayRun.click(R.id.btn_sendMsg);
        final DanMuItem sent = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        OverlayRun.waitFor(() -> sent.getDanmuId() != 0);
        SeedStore.Record stored = server.store().records("mail").get(sent.getDanmuId());
        assertEquals("Where is the boss?", stored.str("content"));
        assertEquals(10002, stored.num("to"));
        assertEquals(0, sent.getPriority());
        assertTrue(PrivateChatView.sentMessages.isEmpty());
    }
}
