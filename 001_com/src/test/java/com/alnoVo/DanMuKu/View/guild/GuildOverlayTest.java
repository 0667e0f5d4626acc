package com.alnoVo.DanMuKu.View.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.Tool.DanMuHistory2;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Photo.PicChooseActivityTest;
import com.alnoVo.Photo.PhotoAlbumManager;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ShareResultParser;
import com.xxnews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Guilds in the overlay (issue 17): the menu's guild button lists the game's guilds; creating one checks its name and
 * takes a badge; the own guild's page leads to its join requests, members, edit, badge and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        PhotoAlbumManager.reset();
        GroupChatView.worldChatSelected = true;
        GuildSearchView.lastKeyword = "";
        GuildSearchView.searchResults.clear();
    }

    /** Logs uin in, launches the game and opens overlay -> menu -> guild (the ranking list). */
    private void openGuilds(int uin) throws Exception {
        NewLoginData user = new NewLoginData();
        user.setUin((long) uin);
        user.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.saveLoginData(user);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_guild);
        assertEquals(1002, OverlayRun.top());
    }

    /** From the guild list: the own guild's row (first) -> "my guild" -> the guild page, loaded. */
    private GuildInfoView openMyGuild() throws Exception {
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        Screens.await("the guild list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_my_guild).getVisibility());
        assertTrue(row.findViewById(R.id.btn_my_guild).performClick());
        assertEquals(1007, OverlayRun.top());
        final GuildInfoView info = (GuildInfoView) DanMuKuViewManager.findViewByTag(1007);
        Screens.await("the guild info", () -> info.ready);
        assertTrue(info.ready);
        return info;
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    private static View top() {
        return DanMuKuViewManager.findViewByTag(OverlayRun.top()).getFloatViewBase();
    }

    @Test
    public void theGuildListShowsTheGamesGuildsHottestFirst() throws Exception {
        openGuilds(10001);
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        Screens.await("the guild list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
        View row = adapter.getView(first, null, list);
        assertEquals("Ironclad", ((TextView) row.findViewById(R.id.tv_guild_name)).getText().toString());
        row = adapter.getView(first + 1, null, list);
        assertEquals("DesertFox", ((TextView) row.findViewById(R.id.tv_guild_name)).getText().toString());
    }

    @Test
    public void aGuildNameInUseIsRefused() throws Exception {
        openGuilds(10001);
        OverlayRun.click(R.id.layout_create_guild);
        assertEquals(1005, OverlayRun.top());
        final GuildCreateView create = (GuildCreateView) DanMuKuViewManager.findViewByTag(1005);
        ((EditText) create.findViewById(R.id.et_guild_name)).setText("Ironclad");
        ((EditText) create.findViewById(R.id.et_guild_des)).setText("We roll out at dawn.");
        ((CheckBox) create.findViewById(R.id.cb_proto_agress)).setChecked(true);
        OverlayRun.click(R.id.btn_action_bar_right);
        Screens.await("the name-taken toast", () -> "该公会名称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该公会名称已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, create.step);
    }

    @Test
    public void applyingFromTheListLeavesARequestWithTheGuild() throws Exception {
        openGuilds(10001);
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        Screens.await("the guild list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(row.findViewById(R.id.btn_join_guild).performClick());
        assertEquals(1400, OverlayRun.top());
        ((EditText) top().findViewById(R.id.et_message)).setText("Let me in, I drive well.");
        OverlayRun.click(R.id.tv_submit);
        String applied = top().getResources().getString(R.string.apply_success);
        Screens.await("the applied toast", () -> applied.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(applied, ShadowToast.getTextOfLatestToast());
        assertEquals("10001", server.store().records("guild").get(501).str("requests"));
    }

    @Test
    public void aGuildFoundByNameOpensItsApplyPage() throws Exception {
        openGuilds(10001);
        OverlayRun.click(R.id.layout_search_guild);
        assertEquals(1003, OverlayRun.top());
        EditText key = (EditText) top().findViewById(R.id.et_search_key);
        key.setText("foxes of the desert");
        assertEquals("foxes of t", key.getText().toString());
        key.setText("FOX");
        OverlayRun.click(R.id.tv_search_guild);
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        Screens.await("the guild list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("DesertFox", ((TextView) row.findViewById(R.id.tv_guild_name)).getText().toString());
        assertTrue(row.findViewById(R.id.item_guild).performClick());
        assertEquals(1400, OverlayRun.top());
        ((EditText) top().findViewById(R.id.et_message)).setText("Sand is my home.");
        OverlayRun.click(R.id.tv_submit);
        String applied = top().getResources().getString(R.string.apply_success);
        Screens.await("the applied toast", () -> applied.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", server.store().records("guild").get(502).str("requests"));
    }

    @Test
    public void theMasterRefusesAnApplicantWhoStaysOutside() throws Exception {
        server.store().records("guild").get(501).set("requests", "10001");
        openGuilds(20001);
        openMyGuild();
        OverlayRun.click(R.id.btn_guild_apply);
        final GuildJoinRequestView requests = (GuildJoinRequestView) DanMuKuViewManager.findViewByTag(1011);
        Screens.await("the join requests", () -> requests.adapter.getCount() > 0);
        View row = requests.adapter.getView(0, null, requests.listView);
        assertTrue(row.findViewById(R.id.btn_reject).performClick());
        Screens.await("the refused toast", () -> "已拒绝Player One加入公会".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已拒绝Player One加入公会", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.store().records("guild").get(501).str("requests"));
        assertEquals("20001,20002,20003", server.store().records("guild").get(501).str("members"));
    }

    @Test
    public void pullingForMoreWhileTheFirstPageLoadsWaitsForIt() throws Exception {
        server.store().records("guild").get(501).set("requests", "10001");
        openGuilds(20001);
        openMyGuild();
        Semaphore replies = new Semaphore(0); // the guild replies wait until the pull is done
        StubServer.Command guild = server.command(ApiUrls.guildUrl, 1801, null);
        server.command(ApiUrls.guildUrl, 1801, call -> {
            replies.acquireUninterruptibly();
            return guild.handle(call);
        });
        OverlayRun.click(R.id.btn_guild_apply);
        final GuildJoinRequestView requests = (GuildJoinRequestView) DanMuKuViewManager.findViewByTag(1011);
        requests.onLoadMore(); // the list's pull-to-load
        replies.release(10);
        Screens.await("the join requests", () -> requests.adapter.getCount() > 0);
        assertEquals(1, requests.adapter.getCount());
    }

    @Test
    public void theMasterAcceptsAnApplicantWhoThenShowsInTheMemberList() throws Exception {
        server.store().records("guild").get(501).set("requests", "10001");
        openGuilds(20001);
        GuildInfoView info = openMyGuild();
        assertEquals("1", ((TextView) info.findViewById(R.id.tip)).getText().toString());

        OverlayRun.click(R.id.btn_guild_apply);
        assertEquals(1011, OverlayRun.top());
        final GuildJoinRequestView requests = (GuildJoinRequestView) DanMuKuViewManager.findViewByTag(1011);
        Screens.await("the join requests", () -> requests.adapter.getCount() > 0);
        View row = requests.adapter.getView(0, null, requests.listView);
        assertEquals("Player One", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_inject).performClick());
        Screens.await("the accept toast", () -> "已接受Player One加入公会".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已接受Player One加入公会", ShadowToast.getTextOfLatestToast());

        DanMuKuViewManager.backToLastView();
        final GuildInfoView back = (GuildInfoView) DanMuKuViewManager.findViewByTag(1007);
        Screens.await("the guild info again", () -> back.ready);
        OverlayRun.click(R.id.guild_member_layout);
        assertEquals(1009, OverlayRun.top());
        final GuildMemberListView members = (GuildMemberListView) DanMuKuViewManager.findViewByTag(1009);
        Screens.await("the member list", () -> members.listView.getAdapter() != null);
        ListAdapter adapter = members.listView.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("Commander", name(adapter.getView(0, null, members.listView)));
        assertEquals("Player One", name(adapter.getView(3, null, members.listView)));
    }

    @Test
    public void aKickedMemberNoLongerGetsTheGuildChat() throws Exception {
        server.store().records("guild").get(501).set("members", "20001,10001");
        openGuilds(20001);
        openMyGuild();
        assertEquals(501, guildChannel(10001));

        OverlayRun.click(R.id.guild_member_layout);
        final GuildMemberListView members = (GuildMemberListView) DanMuKuViewManager.findViewByTag(1009);
        Screens.await("the member list", () -> members.listView.getAdapter() != null);
        OverlayRun.click(R.id.btn_manager);
        View kicked = members.listView.getAdapter().getView(1, null, members.listView);
        assertEquals("Player One", name(kicked));
        assertTrue(kicked.findViewById(R.id.root_view).performClick());
        OverlayRun.click(R.id.btn_kick_member);
        assertEquals(1401, OverlayRun.top());
        OverlayRun.click(R.id.positive);
        Screens.await("the kicked toast", () -> "成功踢出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功踢出", ShadowToast.getTextOfLatestToast());
        assertEquals("20001", server.store().records("guild").get(501).str("members"));

        assertEquals(-1, guildChannel(10001));
    }

    @Test
    public void theMasterEditsTheGuildsNoticeFromItsPage() throws Exception {
        openGuilds(20001);
        openMyGuild();
        OverlayRun.click(R.id.guild_info_edit_layout);
        assertEquals(1010, OverlayRun.top());
        GuildEditView edit = (GuildEditView) DanMuKuViewManager.findViewByTag(1010);
        assertEquals("Raid every night at nine.", edit.announceEdit.getText().toString());
        edit.announceEdit.setText("Raid moved to ten.");
        OverlayRun.click(R.id.tv_submit);
        String saved = edit.getResources().getString(R.string.edit_success);
        Screens.await("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertEquals("Raid moved to ten.", server.store().records("guild").get(501).str("announcement"));
        assertEquals("Tank War veterans.", server.store().records("guild").get(501).str("introduction"));
        assertEquals(1007, OverlayRun.top());
    }

    @Test
    public void aMemberLeavesTheGuildFromItsPage() throws Exception {
        server.store().records("guild").get(502).set("members", "20004,10001");
        openGuilds(10001);
        GuildInfoView info = openMyGuild();
        assertEquals("DesertFox", ((TextView) info.findViewById(R.id.guild_channel_name)).getText().toString());
        assertEquals("退出公会", ((TextView) info.findViewById(R.id.guild_exit_btn)).getText().toString());
        OverlayRun.click(R.id.guild_exit_btn);
        assertEquals(1401, OverlayRun.top());
        OverlayRun.click(R.id.positive);
        Screens.await("the menu", () -> OverlayRun.top() == 1001);
        assertEquals(1001, OverlayRun.top());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20004", server.store().records("guild").get(502).str("members"));

        Screens.await("the guild left", () -> !DanMuKuService.hasGuild());
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.view_danmu_chat_group_chat_selector);
        assertEquals(View.VISIBLE, top().findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void theNextGuildsChatDoesNotShowTheLeftGuildsMessages() throws Exception {
        server.store().records("guild").get(501).set("members", "20001,10001");
        openGuilds(10001);
        Screens.await("the guild and the chat connection", () -> DanMuKuService.hasGuild() && server.danmuConnected(10001));
        OverlayRun.danmuFrom(server, 20001, 501, "Raid moved to ten tonight");
        Screens.await("the guild message in its history",
                () -> DanMuHistory2.loadHistory(top().getContext(), 501).toString().contains("Raid moved to ten tonight"));
        openMyGuild();
        OverlayRun.click(R.id.guild_exit_btn);
        OverlayRun.click(R.id.positive);
        Screens.await("the guild left", () -> OverlayRun.top() == 1001 && !DanMuKuService.hasGuild());
        server.store().records("guild").get(502).set("members", "20004,10001"); // DesertFox takes the user in
        OverlayRun.click(R.id.btn_guild);
        Screens.await("the new guild", () -> DanMuKuService.hasGuild() && DanMuKuService.guildInfo.getGuildId() == 502);
        DanMuKuViewManager.backToLastView();
        OverlayRun.click(R.id.btn_chat);
        OverlayRun.click(R.id.view_danmu_chat_group_chat_selector);
        for (int i = 0; i < GroupChatView.guildAdapter.getCount(); i++) {
            assertTrue("the left guild's message in the new guild's chat",
                    !"Raid moved to ten tonight".equals(((DanMuItem) GroupChatView.guildAdapter.getItem(i)).getContent()));
        }
    }

    @Test
    public void aGuildCreatedWithABadgeHasTheUserAsItsMaster() throws Exception {
        onePhotoInTheGallery();
        openGuilds(10001);
        OverlayRun.click(R.id.layout_create_guild);
        final GuildCreateView create = (GuildCreateView) DanMuKuViewManager.findViewByTag(1005);
        ((EditText) create.findViewById(R.id.et_guild_name)).setText("SteelWolf");
        ((EditText) create.findViewById(R.id.et_guild_des)).setText("We roll out at dawn.");
        OverlayRun.click(R.id.btn_action_bar_right);
        Screens.await("the create step 2", () -> create.step == 2);
        OverlayRun.click(R.id.tv_guild_img);
        OverlayRun.click(R.id.choose_gallery);
        pickThePhoto(create);
        Thread.sleep(1100); // the action bar takes one click a second
        OverlayRun.click(R.id.btn_action_bar_right); // the crop is saved as the badge
        Screens.await("the picture saved toast", () -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100);
        OverlayRun.click(R.id.btn_action_bar_right); // create
        Screens.await("the create step 3", () -> create.step == 3);
        assertEquals(3, create.step);
        String id = ((TextView) create.findViewById(R.id.tv_guild_id)).getText().toString();
        SeedStore.Record guild = server.store().records("guild").get(Integer.parseInt(id));
        assertEquals("SteelWolf", guild.str("name"));
        assertEquals("10001", guild.str("members"));
        assertEquals(1, guild.num("game"));
        assertTrue(guild.num("badgeSize") > 0);
        Screens.await("the new guild", DanMuKuService::hasGuild);
        assertEquals(guild.id, DanMuKuService.guildInfo.getGuildId());
    }

    @Test
    public void theMasterChangesTheBadgeFromItsPage() throws Exception {
        onePhotoInTheGallery();
        openGuilds(20001);
        openMyGuild();
        OverlayRun.click(R.id.guild_icon);
        assertEquals(1008, OverlayRun.top());
        pickThePhoto(DanMuKuViewManager.findViewByTag(1008).getFloatViewBase());
        Thread.sleep(1100); // the action bar takes one click a second
        OverlayRun.click(R.id.btn_action_bar_right); // submit
        Screens.await("the picture changed toast", () -> "修改图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().records("guild").get(501).num("badgeSize") > 0);
    }

    private static void onePhotoInTheGallery() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "badge.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicChooseActivityTest.Media.holds(photo.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the gallery's photo on the page and goes on to the crop step. */
    private static void pickThePhoto(View page) throws Exception {
        final ListView photos = listIn(page);
        Screens.await("the gallery's photos", () -> photos.getAdapter().getCount() > 0);
        View row = photos.getAdapter().getView(0, null, photos);
        assertTrue(row.findViewById(R.id.image_show_1).performClick());
        Thread.sleep(1100); // the action bar takes one click a second
        OverlayRun.click(R.id.btn_action_bar_right);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View memberRow) {
        return ((TextView) memberRow.findViewById(R.id.member_name)).getText().toString();
    }

    /** The guild chat's channel id as the guild page fetches it for uin, or -1 when none comes. */
    private int guildChannel(int uin) throws InterruptedException {
        NewLoginData me = LoginDataUtility.getLoginData();
        NewLoginData user = new NewLoginData();
        user.setUin((long) uin);
        user.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.saveLoginData(user);
        AtomicReference<Object> got = new AtomicReference<>();
        ChannelRequest.fetchCurrentChannel(top().getContext(), new com.alnoVo.net.request.ResponseCallback() {
            public void onSuccess(byte[] data) {
                try {
                    got.set(((ShareResultParser) PacketDecoder.decodePacket(data)).getChannel().getChannelId());
                } catch (Exception e) {
                    got.set(-1);
                }
            }

            public void onFailure(com.alnoVo.upload.net.VoidResult result) {
                got.set(-1);
            }
        });
        Screens.await("the other player's chat channel", () -> got.get() != null);
        LoginDataUtility.saveLoginData(me);
        return (Integer) got.get();
    }
}
