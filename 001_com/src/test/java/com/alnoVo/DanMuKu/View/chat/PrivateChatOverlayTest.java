package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        PrivateChatView.sentMessages.clear();
        PrivateChatView.adapter = null;
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    /** Overlay -> menu -> chat -> private chats, its first load done. */
    private static PrivateChatListView openThreads() throws Exception {
        Screens.await("the chat channel", () -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.private_chat);
        assertEquals(1102, OverlayRun.top());
        PrivateChatListView threads = (PrivateChatListView) DanMuKuViewManager.findViewByTag(1102).getFloatViewBase();
        Screens.await("the private chat threads", () -> !threads.loading);
        return threads;
    }

    /** Private chats -> the only thread, loaded with its messages (at least min). */
    private static PrivateChatView openThread(String peer, int min) throws Exception {
        PrivateChatListView threads = openThreads();
        assertEquals(1, threads.messageList.size());
        ListView list = (ListView) threads.findViewById(R.id.lstMessage);
        list.performItemClick(null, 1, 0);
        Screens.await("the private chat", () -> OverlayRun.top() == 1101);
        PrivateChatView chat = (PrivateChatView) DanMuKuViewManager.findViewByTag(1101).getFloatViewBase();
        assertEquals(peer, chat.nickName);
        Screens.await("the chat's messages", () -> chat.messages.size() >= min);
        return chat;
    }

    /** A finger held on the list's row at position (0 is the pull header) past the long-press time, then lifted. */
    private static void longPress(PrivateChatListView threads, int position) {
        threads.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        threads.layout(0, 0, 1080, 1920);
        ListView list = (ListView) threads.findViewById(R.id.lstMessage);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the conversation, sends it and waits for the server's id. */
    private static DanMuItem send(PrivateChatView chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.content)).setText(text);
        OverlayRun.click(R.id.btn_sendMsg);
        final DanMuItem sent = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        Screens.await("the sent message's id", () -> sent.getDanmuId() != 0);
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
    public void aThreadTappedWhileARefreshIsOnItsWayOpensTheThreadShown() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatListView threads = openThreads();
        server.store().records("mail").get(101).set("to", 10001); // Ranger writes: his thread comes first
        threads.onRefresh();
        Screens.settle(2000); // the reply is in; the looper's clock stands, so the rows shown stay
        ((ListView) threads.findViewById(R.id.lstMessage)).performItemClick(null, 1, 0);
        Screens.await("the private chat", () -> OverlayRun.top() == 1101);
        assertEquals("Game Master", ((PrivateChatView) DanMuKuViewManager.findViewByTag(1101).getFloatViewBase()).nickName);
    }

    @Test
    public void aLongPressOnAThreadShowsTheDeletePopupAndOpensNoChat() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatListView threads = openThreads();
        longPress(threads, 1);
        assertTrue(threads.popupWindow.isShowing());
        assertEquals(1102, OverlayRun.top());
    }

    @Test
    public void deleteInTheSecondPressedThreadsPopupDeletesThatThread() throws Exception {
        server.store().records("mail").get(101).set("to", 10001); // Ranger writes: his thread comes first
        OverlayRun.launchGame(server);
        PrivateChatListView threads = openThreads();
        longPress(threads, 1); // Ranger's
        threads.popupWindow.dismiss(); // a touch outside the popup
        longPress(threads, 2); // Game Master's
        assertTrue(threads.popupWindow.getContentView().findViewById(R.id.delete).performClick());
        Screens.await("the thread deleted", () -> threads.messageList.size() == 1);
        assertTrue("Game Master's thread kept", server.store().records("mail").get(3).flag("gone10001"));
        assertEquals(10004, threads.messageList.get(0).getMsgLength());
    }

    @Test
    public void aPullForMoreOnAnEmptyListLeavesTheRefreshWorking() throws Exception {
        List<SeedStore.Record> mails = server.store().all(server.store().records("mail"));
        mails.forEach(mail -> mail.set("gone10001", true)); // no threads at first
        OverlayRun.launchGame(server);
        PrivateChatListView threads = openThreads();
        threads.onLoadMore(); // the list's pull-to-load
        mails.forEach(mail -> mail.set("gone10001", false));
        threads.onRefresh();
        Screens.await("the thread", () -> threads.messageList.size() > 0);
        assertEquals(1, threads.messageList.size());
    }

    @Test
    public void aThreadShowsItsMessagesTimeOncePerFiveMinutes() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatView chat = openThread("Game Master", 3);
        // the seeded mails are 100 s apart: the first shows its time, the next two none
        TextView first = (TextView) PrivateChatView.adapter.getView(0, null, chat.messageList).findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("2023-11-1"));
        assertEquals(View.GONE, PrivateChatView.adapter.getView(1, null, chat.messageList).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, PrivateChatView.adapter.getView(2, null, chat.messageList).findViewById(R.id.tv_time).getVisibility());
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

    @Test
    public void reportingTheOtherUserIsKeptOnceAndARepeatIsRefused() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatView chat = openThread("Game Master", 3);
        OverlayRun.click(R.id.btn_more_layout);
        report(chat);
        Screens.await("the report toast", () -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        SeedStore.Record report = server.store().records("report").values().iterator().next();
        assertEquals(10001, report.num("reporter"));
        assertEquals(10002, report.num("channel"));

        OverlayRun.click(R.id.btn_more_layout);
        report(chat);
        Screens.await("the repeat report toast", () -> "重复举报无效!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重复举报无效!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().records("report").size());
    }

    /** Taps "report" in the conversation's more panel (the message rows carry a view of the same id). */
    private static void report(PrivateChatView chat) {
        assertEquals(View.VISIBLE, chat.moreLayout.getVisibility());
        assertTrue(chat.moreLayout.findViewById(R.id.report).performClick());
    }

    @Test
    public void aFailedMessageIsSentAgainByTappingItsWarning() throws Exception {
        OverlayRun.launchGame(server);
        PrivateChatView chat = openThread("Game Master", 3);
        SeedStore.Record peer = server.store().users.remove(10002); // the server refuses mail to an unknown user
        ((EditText) chat.findViewById(R.id.content)).setText("Are you there?");
        OverlayRun.click(R.id.btn_sendMsg);
        final DanMuItem failed = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        Screens.await("the failed send", () -> failed.getPriority() == 1);
        assertEquals(1, failed.getPriority());
        server.store().users.put(10002, peer);

        int position = PrivateChatView.adapter.getCount() - 1;
        View row = PrivateChatView.adapter.getView(position, null, chat.messageList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.warning).getVisibility());
        assertTrue(row.findViewById(R.id.warning).performClick());
        final DanMuItem resent = (DanMuItem) PrivateChatView.adapter.getItem(PrivateChatView.adapter.getCount() - 1);
        Screens.await("the resent message's id", () -> resent.getDanmuId() != 0);
        assertEquals(4, chat.messages.size());
        assertEquals(4, PrivateChatView.adapter.getCount());
        assertEquals("Are you there?", server.store().records("mail").get(resent.getDanmuId()).str("content"));
    }

    @Test
    public void aLongThreadOpensAtItsNewest20AndPullingLoadsTheOlderOnes() throws Exception {
        NewLoginData scout = new NewLoginData();
        scout.setUin(10003L);
        scout.setLoginKey(server.store().openSession(10003));
        LoginDataUtility.saveLoginData(scout);
        OverlayRun.launchGame(server);
        final PrivateChatView chat = openThread("Ranger", 20);
        assertEquals(20, chat.messages.size());
        int oldestShown = ((DanMuItem) chat.messages.get(0)).getDanmuId();

        chat.onRefresh(); // the list's pull-to-refresh
        Screens.await("the older messages", () -> PrivateChatView.adapter.getCount() == 25);
        assertEquals(25, chat.messages.size());
        assertTrue(((DanMuItem) chat.messages.get(0)).getDanmuId() < oldestShown);
        assertTrue(((DanMuItem) chat.messages.get(4)).getDanmuId() < oldestShown);
        assertEquals(oldestShown, ((DanMuItem) chat.messages.get(5)).getDanmuId());

        chat.onRefresh(); // nothing older is left
        Screens.await("the no-more toast", () -> "没有更多信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, chat.messages.size());
    }
}
