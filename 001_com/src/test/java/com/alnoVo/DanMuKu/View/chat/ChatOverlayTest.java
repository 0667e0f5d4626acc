/*
 * Exercises the overlay's group chat (tag 1100), which the menu's chat button opens once the
 * service has a channel. A sent message goes into GroupChatView's static chatMessages list at once
 * and gets its server id later, so tests poll that id. The raw protocol data of a sent item is
 * parsed with ChatMessageInfo to check the text that actually left the app. setUp selects the
 * world channel through a static flag, and the guild test seeds membership in the store before
 * launching.
 */
package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Screens;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ChatMessageInfo;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * World and guild chat in the overlay (issue 17): the menu's chat button opens the game's channel; a message sent is
 * confirmed; a guild member's guild page shows the guild's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        OverlayRun.login(server);
        // worldChatSelected is static, so it is set before each test to open the world channel
        // rather than whatever an earlier test chose.
        GroupChatView.worldChatSelected = true;
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void aMessageSentToTheWorldChannelIsConfirmed() throws Exception {
        OverlayRun.launchGame(server);
        Screens.await("the chat channel", () -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        assertEquals(1100, OverlayRun.top());
        View chat = DanMuKuViewManager.findViewByTag(1100).getFloatViewBase();
        // The online counter shows 1 in this setup.
        assertEquals("1", ((TextView) chat.findViewById(R.id.online_count)).getText().toString());

        ((EditText) chat.findViewById(R.id.content)).setText("Anyone up for a raid?");
        OverlayRun.click(R.id.btn_sendMsg);
        // The last item is the one just sent; its id is 0 until the server confirms it.
        final DanMuItem sent = (DanMuItem) GroupChatView.chatMessages.get(GroupChatView.chatMessages.size() - 1);
        Screens.await("the sent message's id", () -> sent.getDanmuId() != 0);
        assertTrue(sent.getDanmuId() > 0);
        // A confirmed message keeps priority 0; the private chat tests show a failed send marked
        // with priority 1.
        assertEquals(0, sent.getPriority());
    }

    @Test
    public void anUpperCaseEmojiTagIsSentAsTheEmoji() throws Exception {
        OverlayRun.launchGame(server);
        Screens.await("the chat channel", () -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        View chat = DanMuKuViewManager.findViewByTag(1100).getFloatViewBase();

        ((EditText) chat.findViewById(R.id.content)).setText("GG [E1f600&]");
        OverlayRun.click(R.id.btn_sendMsg);
        DanMuItem sent = (DanMuItem) GroupChatView.chatMessages.get(GroupChatView.chatMessages.size() - 1);
        // The bracketed tag with an upper-case E is replaced by the emoji's surrogate pair before
        // sending, and "GG " is kept as typed.
        assertEquals("GG \uD83D\uDE00", ChatMessageInfo.parseFrom(sent.getRawData()).getContent());
    }

    @Test
    public void aGuildMemberFindsTheGuildChatWithoutOpeningTheGuildList() throws Exception {
        // Adds user 10001 to guild 502's member list before launch, so the service can find the
        // guild when it starts.
        server.store().records("guild").get(502).set("members", "20004,10001");
        OverlayRun.launchGame(server);
        // hasGuild turns true once the service knows the user's guild, and the test waits for it
        // before opening the chat.
        Screens.await("the user's guild", DanMuKuService::hasGuild);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.view_danmu_chat_group_chat_selector);
        // Here the view with tag 1100 is itself cast to GroupChatView, without going through
        // getFloatViewBase.
        GroupChatView chat = (GroupChatView) DanMuKuViewManager.findViewByTag(1100);
        assertEquals("DesertFox", ((TextView) chat.findViewById(R.id.guild_channel_name)).getText().toString());
        assertEquals(View.VISIBLE, chat.guildListView.getVisibility());
        View noGuild = ((View) chat.guildListView.getParent()).findViewById(R.id.no_data_layout);
        // The empty-state layout beside the guild list must stay gone once the guild is found.
        assertEquals(View.GONE, noGuild.getVisibility());
    }
}
