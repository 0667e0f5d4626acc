/*
 * Sends a private message holding a bare web address and checks that its row turns the address
 * into exactly one clickable link, which opens an overlay web page at tag 1105. The path runs from
 * the menu to chat, private chats (1102) and the first thread (1101), waiting at each step for
 * data from the server. PrivateChatView keeps its sent messages in a static list, so setUp clears
 * it before the test.
 */
package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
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

import static org.robolectric.Shadows.shadowOf;

/** Links in chat (issue 18, web pages): a link in a private message opens in the overlay's web page (1105). */
@RunWith(RobolectricTestRunner.class)
public class ChatLinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // sentMessages is static, so it is emptied before the server starts.
        PrivateChatView.sentMessages.clear();
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void aLinkInAMessageOpensInTheOverlay() throws Exception {
        OverlayRun.launchGame(server);
        Screens.await("the chat channel", () -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.private_chat);
        final PrivateChatListView threads = (PrivateChatListView) DanMuKuViewManager.findViewByTag(1102).getFloatViewBase();
        Screens.await("the private chat threads", () -> threads.messageList.size() > 0);
        ((ListView) threads.findViewById(R.id.lstMessage)).performItemClick(null, 1, 0);
        // Clicking position 1 opens the thread, and the chat view appears later, so the test waits
        // for tag 1101.
        Screens.await("the private chat", () -> OverlayRun.top() == 1101);
        final PrivateChatView chat = (PrivateChatView) DanMuKuViewManager.findViewByTag(1101).getFloatViewBase();
        Screens.await("the chat's messages", () -> chat.messages.size() >= 3);

        ((EditText) chat.findViewById(R.id.content)).setText("Patch notes: www.tankwar.com/news");
        OverlayRun.click(R.id.btn_sendMsg);
        // The adapter's last item is the message just sent, added before the server replies; its
        // id stays 0 until then.
        final DanMuItem sent = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        Screens.await("the sent message's id", () -> sent.getDanmuId() != 0);
        ListView list = (ListView) chat.findViewById(R.id.list_message);
        View row = PrivateChatView.adapter.getView(PrivateChatView.adapter.getCount() - 1, null, list);
        TextView text = (TextView) row.findViewById(R.id.tv_text_msg);
        // Spans are read over the whole text; a single ClickableSpan means the address became one
        // link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);

        // Calling onClick directly takes the place of a touch on the text.
        links[0].onClick(text);
        assertEquals(1105, OverlayRun.top());
        WebView page = (WebView) DanMuKuViewManager.findViewByTag(1105).getFloatViewBase().findViewById(R.id.webview);
        // The address was typed without a scheme, so the loaded URL shows http added in front of
        // it.
        assertEquals("http://www.tankwar.com/news", shadowOf(page).getLastLoadedUrl());
    }
}
