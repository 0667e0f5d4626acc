package com.alnoVo.DanMuKu.View.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The vote to open a live channel (1103, issue 17): the world chat's entry opens it; a vote counts once, a second one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVoteTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        DanMuKuService.voteCount = 0;
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void aVoteCountsOnceAndASecondIsRefused() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.waitFor(() -> DanMuKuService.channelId != 0);
        // the entry shows for a game in the app's game list that has a live id; no reply of the stand-in's protocol
        // carries a live id, so the test gives it one
        new GameInfoManager(RuntimeEnvironment.getApplication()).createGameInfo("Tank War", OverlayRun.GAME, "1.2.0", null);
        DanMuKuService.liveId = 1;
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_chat);

        ChannelVoteView vote = openVote();
        OverlayRun.click(R.id.tv_apply);
        OverlayRun.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DanMuKuService.voteCount);
        assertEquals(1, server.store().records("vote").size());
        assertEquals("已投票", ((TextView) vote.findViewById(R.id.tv_apply)).getText().toString());
        assertFalse(vote.findViewById(R.id.tv_apply).isEnabled());

        // the same user again from a phone that does not remember the vote
        OverlayRun.click(R.id.view_back);
        assertEquals(1100, OverlayRun.top());
        PrefsUtils.putBoolean(vote.voteKey, false);
        openVote();
        OverlayRun.click(R.id.tv_apply);
        OverlayRun.waitFor(() -> "已投票过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已投票过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DanMuKuService.voteCount);
        assertEquals(1, server.store().records("vote").size());
    }

    /** The world chat's "open a live channel" entry -> the vote view. */
    private static ChannelVoteView openVote() throws Exception {
        OverlayRun.click(R.id.open_channel);
        OverlayRun.waitFor(() -> OverlayRun.top() == 1103);
        assertEquals(1103, OverlayRun.top());
        return (ChannelVoteView) DanMuKuViewManager.findViewByTag(1103).getFloatViewBase();
    }
}
