package com.veltevio.sdk.group.post2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.floatwindow.FloatWindow;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forum SDK (issue 19) from the overlay menu's group button, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    static final String GAME = "com.example.dragonquest";

    /** The stand-in of the running test. */
    static StubServer server;

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /** The stand-in, with player1 (10001) logged in as the app saves a login. */
    static StubServer start() throws Exception {
        server = StubServer.startForApp();
        login(server, 10001);
        return server;
    }

    static void login(StubServer server, int uin) {
        NewLoginData login = new NewLoginData();
        login.setUin((long) uin);
        login.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.saveLoginData(login);
    }

    static void stop(StubServer server) {
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        LoginDataUtility.setLoginData(null);
        server.stopForApp();
    }

    /** Launches Dragon Quest Online as the app does, opens the overlay menu (1001) from the floating button. */
    static void openMenu() {
        OverlayRun.launchGame(server, GAME);
        OverlayRun.openMenu();
    }

    /** The group button of the menu: the group's post list (3000). */
    static GroupDetailView openGroup() {
        openMenu();
        page(1001).findViewById(R.id.btn_group).performClick();
        idle(0);
        assertEquals(3000, top());
        return (GroupDetailView) page(3000);
    }

    static int top() {
        return (Integer) DanMuKuViewManager.tagStack.peek();
    }

    static View page(int id) {
        FloatWindow window = DanMuKuViewManager.findViewByTag(id);
        assertNotNull("page " + id + " is not shown", window);
        return window.getFloatViewBase();
    }

    /** Runs the main looper until cond holds (the replies come on other threads), at most 20 s. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!cond.call() && System.currentTimeMillis() < until) {
            idle(10);
        }
        assertTrue("not within 20 s", cond.call());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static List<String> titles(GroupDetailView view) {
        List<String> titles = new ArrayList<>();
        for (Object post : view.posts) {
            titles.add(((PostData) post).getTitle());
        }
        return titles;
    }

    @Test
    public void theGroupButtonShowsTheGamesGroupsPostsNewestFirst() throws Exception {
        final GroupDetailView view = openGroup();
        idleUntil(() -> !view.posts.isEmpty());
        assertEquals(Arrays.asList("Desert map screenshot", "Golden skin code", "Best tank for level 12?", "My tank jump"), titles(view));
        assertEquals("Dragon hunters", ((android.widget.TextView) view.findViewById(R.id.tv_group_name)).getText().toString());
        ListView list = view.postList;
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aSignedInUserOpeningTheGroupGetsNoNetworkErrorToast() throws Exception {
        final GroupDetailView view = openGroup();
        idleUntil(() -> !view.posts.isEmpty());
        // the user's info is read 500 ms after the list opens and fills the header's level
        idleUntil(() -> texts(view.infoBar).stream().anyMatch(text -> text.startsWith("Lv.")));
        String error = RuntimeEnvironment.getApplication().getString(R.string.guopan_net_error_gp);
        assertFalse(ShadowToast.showedToast(error));
    }

    @Test
    public void theMenuShowsTheGroupRedDotForUnreadReplies() throws Exception {
        openMenu();
        // seed: two replies of user 10060 to player1's post and floor
        final View dot = page(1001).findViewById(R.id.iv_group_reddot);
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMessagesOfAnExpiredSessionShowAFailureCode() throws Exception {
        GroupDetailView group = openGroup();
        LoginDataUtility.setLoginKey("expired");
        group.findViewById(R.id.btn_my_msg).performClick();
        idle(0);
        final View messages = page(3010);
        idleUntil(() -> texts(messages).toString().contains("加载失败"));
        assertTrue(texts(messages).toString(), texts(messages).contains("加载失败(103)，点击重试"));
    }

    /** Opens the group's post list and then the post at index (3001). */
    static PostInfoView openPost(int index) throws Exception {
        final GroupDetailView group = openGroup();
        idleUntil(() -> !group.posts.isEmpty());
        int position = group.postList.getHeaderViewsCount() + index;
        group.postList.performItemClick(null, position, position);
        idle(0);
        assertEquals(3001, top());
        return (PostInfoView) page(3001);
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible texts of each row of the first list in view. */
    static List<List<String>> rows(View view) {
        android.widget.AbsListView list = firstList(view);
        assertNotNull("no list", list);
        List<List<String>> rows = new ArrayList<>();
        android.widget.ListAdapter adapter = (android.widget.ListAdapter) list.getAdapter();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = headers; i < adapter.getCount() - footers; i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    static android.widget.AbsListView firstList(View view) {
        if (view instanceof android.widget.AbsListView) {
            return (android.widget.AbsListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.AbsListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aPostShowsItsTextWithItsPictureAndItsFloorsAndTakesALikeAndAFlower() throws Exception {
        final PostInfoView post = openPost(0);
        android.view.ViewGroup content = (android.view.ViewGroup) post.findViewById(R.id.view_info_detail_content_content_layout);
        assertEquals(Arrays.asList("Here is the hill to hold:", "Take it first."), texts(content));
        assertTrue(content.getChildAt(1) instanceof android.widget.ImageView);
        idleUntil(() -> post.dataList != null && !post.dataList.isEmpty());
        List<String> floors = new ArrayList<>();
        for (Object reply : post.dataList) {
            floors.add(((com.veltevio.sdk.proto.bbs.model.PostInfo) reply).getContent());
        }
        assertEquals(Arrays.asList("Thanks, holding it works.", "Second tip: repair before the hill."), floors);
        assertEquals("Use the heavy tank there.",
                ((com.veltevio.sdk.proto.bbs.model.PostInfo) post.dataList.get(0)).getReplies(0).getContent());

        post.findViewById(R.id.view_info_detail_heart_layout).performClick();
        final android.widget.TextView hearts = (android.widget.TextView) post.findViewById(R.id.view_info_detail_heart_text);
        assertEquals("2", hearts.getText().toString());
        idleUntil(() -> server.store().posts.get(4).ids("likes").contains(10001));

        post.findViewById(R.id.view_info_detail_flower_layout).performClick();
        final android.widget.TextView flowers = (android.widget.TextView) post.findViewById(R.id.view_info_detail_flower_text);
        idleUntil(() -> "1".equals(flowers.getText().toString()));
        assertEquals(1, server.store().posts.get(4).num("flowerCount"));
    }

    @Test
    public void thePostsPictureIsStillDrawableAfterAFloorWithTheSamePictureIsBoundAgain() throws Exception {
        server.store().records("reply").get(1).set("pics", "tank1.png");
        final PostInfoView post = openPost(0);
        android.view.ViewGroup content = (android.view.ViewGroup) post.findViewById(R.id.view_info_detail_content_content_layout);
        final android.widget.ImageView shown = (android.widget.ImageView) content.getChildAt(1);
        final String key = post.postInfo.getPic(0).getUrl() + com.garrofen.utils.ImageLoader2.getInstance().getCacheKeySuffix();
        idleUntil(() -> post.dataList != null && !post.dataList.isEmpty()
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap() == com.garrofen.utils.ImageLoader2.getInstance().getFromCache(key));
        View row = post.adapter.getView(0, null, post.contentListView);
        post.adapter.getView(0, row, post.contentListView);
        assertFalse(((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aFloorOpensItsRepliesAndTakesANewOne() throws Exception {
        final PostInfoView post = openPost(0);
        idleUntil(() -> post.dataList != null && !post.dataList.isEmpty());
        View row = post.adapter.getView(0, null, post.contentListView);
        row.findViewById(R.id.item_info_detail_talking_content).performClick();
        idle(0);
        assertEquals(3007, top());
        final PostResponseMoreView floor = (PostResponseMoreView) page(3007);
        idleUntil(() -> floor.responses.size() == 1);
        assertEquals("Use the heavy tank there.", floor.responses.get(0).getContent());

        com.veltevio.sdk.group.InputSystem.InputSystemView input =
                (com.veltevio.sdk.group.InputSystem.InputSystemView) floor.findViewById(R.id.view_inputsystem);
        input.getInputEditText().setText("Heavy tank it is");
        withText(input, "发送").performClick();
        idleUntil(() -> floor.responses.size() == 2 && floor.responses.get(1).getId() > 0
                && "Heavy tank it is".equals(floor.responses.get(1).getContent()));
        assertEquals(1, server.store().records("reply").get(floor.responses.get(1).getId()).num("parent"));
    }

    @Test
    public void aReportFromThePostMenuReachesTheServerAndClosesTheDialog() throws Exception {
        final PostInfoView post = openPost(0);
        post.findViewById(R.id.view_topbar_right).performClick();
        post.moreDialog.getReportView().performClick();
        idle(0);
        assertEquals(3006, top());
        ReportDialog dialog = (ReportDialog) page(3006);
        dialog.findViewById(R.id.rb_reason_1).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> top() == 3001);
        assertTrue(server.store().posts.get(4).str("reports").startsWith("10001: "));
    }

    @Test
    public void theAuthorDeletesHisPostFromThePostMenuAndItLeavesTheGroup() throws Exception {
        // seed: post 4 "Desert map screenshot" is by user 10060
        login(server, 10060);
        PostInfoView post = openPost(0);
        post.findViewById(R.id.view_topbar_right).performClick();
        post.moreDialog.getDeleteView().performClick();
        idle(0);
        withText(page(1401), "\u786e\u5b9a").performClick();
        idleUntil(() -> top() == 3000);
        GroupDetailView group = (GroupDetailView) page(3000);
        idleUntil(() -> !titles(group).contains("Desert map screenshot"));
        assertTrue(server.store().posts.get(4).flag("deleted"));
    }

    /** Waits, without running the main looper, until handler holds a message what (sent from a reply's thread), then runs it. */
    static void awaitMessage(android.os.Handler handler, int what) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!handler.hasMessages(what) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertTrue("no message " + what, handler.hasMessages(what));
        idle(0);
    }

    static View topDialog() {
        return ((FloatWindow) DanMuKuViewManager.viewStack.peek()).getFloatViewBase();
    }

    @Test
    public void anExpiredSessionEndsTheAuthorsDeletesAndLikeWithItsCode() throws Exception {
        // seed: post 4 "Desert map screenshot" is by user 10060
        login(server, 10060);
        final PostInfoView post = openPost(0);
        idleUntil(() -> post.dataList != null && !post.dataList.isEmpty());
        LoginDataUtility.setLoginKey("expired");
        // each answer reaches the post's handler as 103, whose case ends the loading view
        post.adapter.getView(0, null, post.contentListView).findViewById(R.id.item_info_detail_talking_more_layout).performClick();
        post.menuPopup.getContentView().findViewById(R.id.view_postinfo_menu_dialog_delete).performClick();
        withText(topDialog(), "\u786e\u5b9a").performClick();
        awaitMessage(post.handler, 103);
        post.findViewById(R.id.view_topbar_right).performClick();
        post.moreDialog.getDeleteView().performClick();
        withText(topDialog(), "\u786e\u5b9a").performClick();
        awaitMessage(post.handler, 103);
        post.findViewById(R.id.view_info_detail_heart_layout).performClick();
        awaitMessage(post.handler, 103);
    }

    @Test
    public void aFlowerFromAUserWithoutAPhoneAsksHimToBindOne() throws Exception {
        login(server, 10061);
        PostInfoView post = openPost(0);
        post.findViewById(R.id.view_info_detail_flower_layout).performClick();
        idleUntil(() -> top() == 1401);
        assertTrue(texts(page(1401)).contains("需要绑定手机号才能使用此功能哦"));
        assertEquals(0, server.store().posts.get(4).num("flowerCount"));
    }
}
