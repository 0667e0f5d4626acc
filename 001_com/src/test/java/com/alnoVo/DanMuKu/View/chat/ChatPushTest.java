/*
 * Pushes a message from another user (10002) into the game's channel through the server's danmu
 * socket. It checks that the logged-in user (10001) sees that message in the world chat exactly
 * once, both when the chat is open as it arrives and when the chat is opened later from
 * DanMuHistory. The rowOf helpers search GroupChatView's static adapter by content and return -1
 * while the adapter is missing or holds no match. That lets the tests poll on them and search
 * again past the first hit to catch duplicates.
 */
package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.Tool.DanMuHistory;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Screens;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** World chat pushed over the danmu socket (issue 17): another user's message on the channel appears once, and stays in the chat's history. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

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
    public void anotherUsersMessageAppearsOnceInTheWorldChat() throws Exception {
        OverlayRun.launchGame(server);
        // The push needs the user's socket, so the test waits until the server reports 10001 as
        // connected.
        Screens.await("the danmu connection", () -> server.danmuConnected(10001));
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        assertEquals(1100, OverlayRun.top());

        // Sent as user 10002 on the channel the service joined.
        OverlayRun.danmuFrom(server, 10002, DanMuKuService.channelId, "Raid at nine tonight");
        Screens.await("the pushed chat row", () -> rowOf("Raid at nine tonight") >= 0);
        int row = rowOf("Raid at nine tonight");
        assertTrue("the message never reached the chat", row >= 0);
        View shown = GroupChatView.chatAdapter.getView(row, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The row shows the sender's name, Game Master for 10002, not the numeric id.
        assertEquals("Game Master", ((TextView) shown.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Raid at nine tonight", ((TextView) shown.findViewById(R.id.tv_text_msg)).getText().toString());
        // Counting every matching row, rather than stopping at the first, catches a message added
        // twice.
        int rows = 0;
        for (int i = 0; i < GroupChatView.chatAdapter.getCount(); i++) {
            rows += "Raid at nine tonight".equals(((DanMuItem) GroupChatView.chatAdapter.getItem(i)).getContent()) ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void aMessageThatArrivesWhileTheChatIsClosedIsInItsHistory() throws Exception {
        OverlayRun.launchGame(server);
        Screens.await("the danmu connection", () -> server.danmuConnected(10001));
        OverlayRun.danmuFrom(server, 10002, DanMuKuService.channelId, "Boss spawns at noon");
        // The chat is still closed, so the message can be found only in the history stored for the
        // channel, searched through its string form.
        Screens.await("the pushed danmu in the history", () -> DanMuHistory.getHistory(RuntimeEnvironment.getApplication(), DanMuKuService.channelId)
                .toString().contains("Boss spawns at noon"));

        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        // rowOf is not polled here, so the row must already be there when the click returns.
        int row = rowOf("Boss spawns at noon");
        assertTrue("the pushed message is not in the chat's history", row >= 0);
        // A second search that starts after the first hit must find nothing, so the message
        // appears only once.
        assertEquals(-1, rowOf("Boss spawns at noon", row + 1));
    }

    /** The chat list's row of a message, -1 while it has none. */
    private static int rowOf(String content) {
        return rowOf(content, 0);
    }

    /**
     * from lets a caller search past an earlier hit; with 0 it finds the first match.
     */
    private static int rowOf(String content, int from) {
        // The adapter is static and can be null, so the condition checks it on every pass and the
        // method returns -1 instead of throwing while it is polled.
        for (int i = from; GroupChatView.chatAdapter != null && i < GroupChatView.chatAdapter.getCount(); i++) {
            if (content.equals(((DanMuItem) GroupChatView.chatAdapter.getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
