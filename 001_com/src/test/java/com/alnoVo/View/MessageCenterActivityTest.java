/*
 * Tests the message centre and a private chat against the stub server's seeded mail. Setup logs in
 * user 10001 field by field, and the second test switches to user 10003. Each test opens the
 * centre through the navigator and waits for a single thread row. It calls ThreadClickListener
 * directly and builds MessageChatActivity from the intent that listener started. It then checks
 * either the server store's mail records or the chat's adapter. waitFor fails as soon as 20 s pass
 * and moves the looper clock forward on every round.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.MessageThreadData;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre (the "My" page's mail row) and a private chat, on the seeded thread of mail.properties. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        // Login is set piece by piece: a session key that the store opened for 10001, the uin, the
        // username and the logged-in flag.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setUsername("player1");
        LoginDataUtility.setLoggedIn(true);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        // Clears the static login so the next test starts with its own.
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theThreadListOpensTheChatWhereATextIsSent() throws Exception {
        ActivityNavigator.openMessageCenter();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final ListView threads = (ListView) center.findViewById(R.id.lv_message);
        // Waits until the thread list holds exactly one thread.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return threads.getAdapter().getCount() == 1;
            }
        });
        MessageThreadData thread = (MessageThreadData) threads.getAdapter().getItem(0);
        assertEquals("Game Master", thread.getUser().getNickname());
        assertEquals("Open the script tab and press start.", thread.getLastMessage().getContent());
        // The seeded thread starts with one unread message.
        assertEquals(1, thread.getUnreadCount());

        // A listener instance is created on the centre and called for row 0, with no touch on the
        // list.
        center.new ThreadClickListener().onItemClick(0, thread);
        // The chat is started by the centre activity, so its intent is read from that activity's
        // shadow.
        Intent open = shadowOf(center).getNextStartedActivity();
        final MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, open).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the loading view is hidden and the store's mail record 3 carries the
                // read flag, so opening the chat marked the message read on the server.
                return chat.findViewById(R.id.loading).getVisibility() != View.VISIBLE && server.store().records("mail").get(3).flag("read");
            }
        });

        ((EditText) chat.findViewById(R.id.et_content)).setText("Got it, thanks");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the store holds a record under key 126 and the input field has been
                // emptied, the two effects of a sent text.
                return server.store().records("mail").containsKey(126)
                        && ((EditText) chat.findViewById(R.id.et_content)).getText().length() == 0;
            }
        });
        Record sent = server.store().records("mail").get(126);
        // The message must go to uin 10002 with the typed content.
        assertEquals(10002, sent.num("to"));
        assertEquals("Got it, thanks", sent.str("content"));
    }

    @Test
    public void pullingBackLoadsTheOlderPageOnceAndALongPressCopiesAMessage() throws Exception {
        // Switches to user 10003: a new session key, uin and username, while the logged-in flag
        // stays as set in setup.
        LoginDataUtility.setLoginKey(server.store().openSession(10003));
        LoginDataUtility.setUin(10003L);
        LoginDataUtility.setUsername("scout");
        ActivityNavigator.openMessageCenter();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final ListView threads = (ListView) center.findViewById(R.id.lv_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return threads.getAdapter().getCount() == 1;
            }
        });
        center.new ThreadClickListener().onItemClick(0, (MessageThreadData) threads.getAdapter().getItem(0));
        final MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first page holds 20 messages, and requesting false means no load is still
                // running.
                return chat.messageAdapter.getCount() == 20 && !chat.requesting;
            }
        });
        // The first page is the newest 20 of 25 notes, so it starts at Note 6 (25 − 20 + 1).
        assertEquals("Note 6", chat.messageAdapter.getMessageAt(0).message.getContent());

        // onRefresh is called directly, in place of the pull at the top of the list.
        chat.onRefresh(); // the list's pull at the top
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The older page adds the 5 remaining notes, for 25 in all.
                return chat.messageAdapter.getCount() == 25 && !chat.requesting;
            }
        });
        // Notes 1 to 25 in ascending order show the older page was put in front of the first one.
        for (int i = 0; i < 25; i++) {
            assertEquals("Note " + (i + 1), chat.messageAdapter.getMessageAt(i).message.getContent());
        }

        // A new row view is built for position 0, which is Note 1 after the refresh.
        View row = chat.messageAdapter.getView(0, null, chat.messageListView);
        row.findViewById(R.id.tv_text_msg).performLongClick();
        // The long press creates copyPopup, whose copy entry puts the message on the clipboard.
        chat.copyPopup.getContentView().findViewById(R.id.popup_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Note 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop asserts the deadline on every round, and idleFor moves the looper clock 10 ms
        // so delayed tasks also become due.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("not within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
