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
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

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
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        LoginDataUtility.setLoginData(null);
        server.stopForApp();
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
}
