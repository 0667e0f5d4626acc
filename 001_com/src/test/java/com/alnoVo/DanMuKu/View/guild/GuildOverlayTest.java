package com.alnoVo.DanMuKu.View.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildMessage;
import com.app.protocol.ShareResultParser;
import com.app.protocol.GuildUserInfo;
import com.app.protocol.XXGuildDealRequestType;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Guilds in the overlay (issue 17): the menu's guild button lists the game's guilds; creating one checks its name. */
@RunWith(RobolectricTestRunner.class)
public class GuildOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        OverlayRun.login(server);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_guild);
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
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        OverlayRun.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
        View row = adapter.getView(first, null, list);
        assertEquals("Ironclad", ((TextView) row.findViewById(R.id.tv_guild_name)).getText().toString());
        row = adapter.getView(first + 1, null, list);
        assertEquals("DesertFox", ((TextView) row.findViewById(R.id.tv_guild_name)).getText().toString());
    }

    @Test
    public void aGuildNameInUseIsRefusedAndAFreeOneGoesOnToTheBadge() throws Exception {
        OverlayRun.click(R.id.layout_create_guild);
        assertEquals(1005, OverlayRun.top());
        final GuildCreateView create = (GuildCreateView) DanMuKuViewManager.findViewByTag(1005);
        ((EditText) create.findViewById(R.id.et_guild_name)).setText("Ironclad");
        ((EditText) create.findViewById(R.id.et_guild_des)).setText("We roll out at dawn.");
        ((CheckBox) create.findViewById(R.id.cb_proto_agress)).setChecked(true);
        OverlayRun.click(R.id.btn_action_bar_right);
        OverlayRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该公会名称已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, create.step);

        ((EditText) create.findViewById(R.id.et_guild_name)).setText("SteelWolf");
        Thread.sleep(1100); // the action bar takes one click a second
        OverlayRun.click(R.id.btn_action_bar_right);
        OverlayRun.waitFor(() -> create.step == 2);
        assertEquals(2, create.step);
    }

    @Test
    public void applyingFromTheListLeavesARequestWithTheGuild() throws Exception {
        final ListView list = (ListView) top().findViewById(R.id.lv_guild_list);
        OverlayRun.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(row.findViewById(R.id.btn_join_guild).performClick());
        assertEquals(1400, OverlayRun.top());
        ((EditText) top().findViewById(R.id.et_message)).setText("Let me in, I drive well.");
        OverlayRun.click(R.id.tv_submit);
        String applied = top().getResources().getString(R.string.apply_success);
        OverlayRun.waitFor(() -> applied.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(applied, ShadowToast.getTextOfLatestToast());
        assertEquals("10001", server.store().records("guild").get(501).str("requests"));
    }

    @Test
    public void theMasterAcceptsAnApplicantWhoThenShowsInTheMemberList() throws Exception {
        server.store().records("guild").get(501).set("requests", "10001");
        NewLoginData master = new NewLoginData();
        master.setUin(20001L);
        master.setLoginKey(server.store().openSession(20001));
        LoginDataUtility.saveLoginData(master);

        AtomicReference<Object> dealt = new AtomicReference<>();
        GuildRequest.dealGuildRequest(501, 10001, XXGuildDealRequestType.XXGuildDealRequestTypeAccept, answer(dealt));
        OverlayRun.waitFor(() -> dealt.get() != null);
        assertTrue(dealt.get() instanceof GuildMessage);

        AtomicReference<Object> members = new AtomicReference<>();
        GuildRequest.requestMemberJoined(501, 50, answer(members));
        OverlayRun.waitFor(() -> members.get() != null);
        GuildMessage reply = (GuildMessage) members.get();
        assertEquals(14, reply.getCmd());
        List<String> names = new ArrayList<>();
        for (GuildUserInfo member : reply.getGuildUserList().getUsersList()) {
            names.add(member.getName());
        }
        assertEquals(4, names.size());
        assertEquals("Commander", names.get(0));
        assertEquals("Player One", names.get(3));
    }

    @Test
    public void aKickedMemberNoLongerGetsTheGuildChat() throws Exception {
        server.store().records("guild").get(501).set("members", "20001,10001");
        DanMuKuService.currentGuild = GuildInfo.newBuilder().setGuildId(501).build(); // the guild page's guild
        try {
            assertEquals(501, guildChannel());
            NewLoginData me = LoginDataUtility.getLoginData();
            NewLoginData master = new NewLoginData();
            master.setUin(20001L);
            master.setLoginKey(server.store().openSession(20001));
            LoginDataUtility.saveLoginData(master);
            AtomicReference<Object> kicked = new AtomicReference<>();
            GuildRequest.dealGuildRequest(501, 10001, XXGuildDealRequestType.XXGuildDealRequestTypeKick, answer(kicked));
            OverlayRun.waitFor(() -> kicked.get() != null);
            assertTrue(kicked.get() instanceof GuildMessage);
            LoginDataUtility.saveLoginData(me);
            assertEquals(-1, guildChannel());
        } finally {
            DanMuKuService.currentGuild = null;
        }
    }

    /** The guild chat's channel id as the guild page fetches it, or -1 when none comes. */
    private static int guildChannel() throws InterruptedException {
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
        OverlayRun.waitFor(() -> got.get() != null);
        return (Integer) got.get();
    }

    private static ResultCallback answer(AtomicReference<Object> into) {
        return new ResultCallback() {
            public void onSuccess(int code, Object data) {
                into.set(data);
            }

            public void onFailure(int code, Object data) {
                into.set("failure " + code);
            }

            public void onNetError() {
                into.set("net error");
            }
        };
    }
}
