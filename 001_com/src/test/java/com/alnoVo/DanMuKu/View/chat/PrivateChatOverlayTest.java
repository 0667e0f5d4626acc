package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Private chat in the overlay (issue 17): chat -> private chats -> the seeded thread; a message sent is stored and shown,
 * and shows once in the other user's thread.
 */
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

    /** Overlay -> menu -> chat -> private chats -> the only thread, loaded with its messages (at least min). */
    private static PrivateChatView openThread(String peer, int min) throws Exception {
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
        assertEquals(peer, chat.nickName);
        OverlayRun.waitFor(() -> chat.messages.size() >= min);
        return chat;
    }

    /** Types text into the conversation, sends it and waits for the server's id. */
    private static DanMuItem send(PrivateChatView chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.content)).setText(text);
        OverlayRun.click(R.id.btn_sendMsg);
        final DanMuItem sent = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        OverlayRun.waitFor(() -> sent.getDanmuId() != 0);
        return sent;
    }

    @Test
    public void aMessageSentInAThreadIsStoredAndShown() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatView chat = openThread("Game Master", 3);
        assertEquals(3, chat.messages.size());
        assertEquals(3, ((DanMuItem) chat.messages.get(2)).getDanmuId()); // the newest at the bottom

        DanMuItem sent = send(chat, "Where is the boss?");
        SeedStore.Record stored = server.store().records("mail").get(sent.getDanmuId());
        assertEquals("Where is the boss?", stored.str("content"));
        assertEquals(10002, stored.num("to"));
        assertEquals(0, sent.getPriority());
        assertTrue(PrivateChatView.sentMessages.isEmpty());
    }

    @Test
    public void aMessageSentAppearsOnceInTheOtherUsersThread() throws Exception {
        OverlayRun.launchGame(server);
        int id = send(openThread("Game Master", 3), "Meet me at the bridge.").getDanmuId();
        DanMuKuService.instance.closeFloatWindow();

        NewLoginData receiver = new NewLoginData();
        receiver.setUin(10002L);
        receiver.setLoginKey(server.store().openSession(10002));
        LoginDataUtility.saveLoginData(receiver);
        OverlayRun.launchGame(server);
        PrivateChatView chat = openThread("Player One", 4);
        int shown = 0;
        for (Object item : chat.messages) {
            shown += ((DanMuItem) item).getDanmuId() == id ? 1 : 0;
        }
        assertEquals(4, chat.messages.size());
        assertEquals(1, shown);
    }
}
