/*
 * Drives the overlay against a local stub server from a tap on a chat row's head to a private
 * chat. The test logs in, launches the game and opens the chat. It then has the server push a
 * channel message from uin 10002, taps that row's head to reach the user card (view tag 1104), and
 * uses the card's chat button to reach the private chat (tag 1101). setUp and tearDown give each
 * test a fresh server and login. rowOf reads GroupChatView's static adapter, so it only finds rows
 * once the chat view has built that adapter.
 */
package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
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

/** The user card (1104, issue 17): a tap on another user's head in the world chat shows them; its chat button opens a private chat with them. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // sentMessages is static and outlives a test, so it is emptied before the server starts.
        PrivateChatView.sentMessages.clear();
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void theCardOfAChatRowsUserOpensAPrivateChatWithThem() throws Exception {
        OverlayRun.launchGame(server);
        // The push must wait until the danmu socket for uin 10001 is up, so this wait comes before
        // the message is sent.
        Screens.await("the danmu connection", () -> server.danmuConnected(10001));
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        // The message goes out on the channel the service currently holds in
        // DanMuKuService.channelId, so it lands in the open chat.
        OverlayRun.danmuFrom(server, 10002, DanMuKuService.channelId, "Anyone up for a duel?");
        Screens.await("the pushed chat row", () -> rowOf("Anyone up for a duel?") >= 0);
        int row = rowOf("Anyone up for a duel?");
        assertTrue("the message never reached the chat", row >= 0);

        // Builds the row's view straight from the adapter, with a throwaway FrameLayout as parent,
        // so its head view can be clicked without laying out the list.
        View shown = GroupChatView.chatAdapter.getView(row, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(shown.findViewById(R.id.iv_userhead).performClick());
        // The head click must put the user card, tag 1104, on top of the overlay.
        assertEquals(1104, OverlayRun.top());
        View card = DanMuKuViewManager.findViewByTag(1104).getFloatViewBase();
        // The card shows the seeded name of the sender, uin 10002, not anything taken from the
        // row's text.
        assertEquals("Game Master", ((TextView) card.findViewById(R.id.name)).getText().toString());

        OverlayRun.click(R.id.button_up);
        assertEquals(1101, OverlayRun.top());
        PrivateChatView chat = (PrivateChatView) DanMuKuViewManager.findViewByTag(1101).getFloatViewBase();
        // The private chat is opened for the card's user, so its roomId is that user's uin, 10002.
        assertEquals("Game Master", chat.nickName);
        assertEquals(10002, chat.roomId);
        // Messages load asynchronously; waiting for at least three and then asserting exactly
        // three also catches extra rows.
        Screens.await("the chat's messages", () -> chat.messages.size() >= 3);
        assertEquals(3, chat.messages.size()); // the seeded thread with 10002
    }

    /**
     * Returns the adapter index of the first row whose content equals content, or -1 when the
     * adapter is null or has no such row; the null check sits in the loop condition, so it is read
     * again on every pass.
     */
    private static int rowOf(String content) {
        for (int i = 0; GroupChatView.chatAdapter != null && i < GroupChatView.chatAdapter.getCount(); i++) {
            if (content.equals(((DanMuItem) GroupChatView.chatAdapter.getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
