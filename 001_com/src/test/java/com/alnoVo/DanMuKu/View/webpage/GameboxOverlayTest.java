/*
 * Drives the floating overlay through its menu's game-box button and checks which overlay view
 * ends up on top and which address its web view loaded. Each test starts the StubServer and the
 * game, opens the menu and clicks the button. It then takes the page's JavaScript interface
 * registered as "GPP" and calls its openWebview handler the way page script would. Every such call
 * is followed by idling the main looper, so that work the handler posted has run before the
 * assertions. The server field is set in setUp and handed to OverlayRun.finish in tearDown after
 * every test.
 */
package com.alnoVo.DanMuKu.View.webpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.Tool.JsBridge;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Web pages in the overlay (issue 18): the menu's game box opens the game's page; its links open in the overlay. */
@RunWith(RobolectricTestRunner.class)
public class GameboxOverlayTest {

    /**
     * BOX is the address the game box's web view must load first. NEWS and CLIP are the link
     * targets handed to openWebview; CLIP is the one the video test expects to end up in a
     * VideoView.
     */
    private static final String BOX = "http://cdn.assistant.example/pages/tankwar_box.html";
    private static final String NEWS = "http://cdn.assistant.example/pages/tankwar_news.html";
    private static final String CLIP = "http://cdn.assistant.example/forum/clip.mp4";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, because launchGame and finish both take this instance.
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    /**
     * Finds the game-box web view by id inside the root of the overlay view registered under the
     * given tag. The game box and every page it opens are looked up the same way, so a test tells
     * them apart only by tag.
     */
    private static WebView webView(int viewId) {
        return (WebView) DanMuKuViewManager.findViewByTag(viewId).getFloatViewBase().findViewById(R.id.webview_danmu_gamebox);
    }

    @Test
    public void theGameBoxShowsTheGamesPageAndOpensItsLinks() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gamebox);
        // The game-box click must leave the overlay view tagged 2001 on top before its web view is
        // inspected.
        assertEquals(2001, OverlayRun.top());
        WebView box = webView(2001);
        assertEquals(BOX, shadowOf(box).getLastLoadedUrl());

        // the page's news link, through its GPP bridge
        JsBridge gpp = (JsBridge) shadowOf(box).getJavascriptInterface("GPP");
        // The JSON payload is built by concatenation, so the address must contain no quote or
        // backslash. The third argument is the callback, written here as a call with parameter
        // names.
        gpp.callHandler("openWebview", "{\"url\":\"" + NEWS + "\",\"allowScreenRotate\":false}", "opened(code,data)");
        shadowOf(Looper.getMainLooper()).idle();
        // The news page must open as a second overlay view, tagged 2002, with its own web view
        // holding NEWS.
        assertEquals(2002, OverlayRun.top());
        assertEquals(NEWS, shadowOf(webView(2002)).getLastLoadedUrl());
    }

    @Test
    public void aLinkWhoseCallbackIsABareNameStillOpens() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gamebox);
        JsBridge gpp = (JsBridge) shadowOf(webView(2001)).getJavascriptInterface("GPP");
        // Same request as the first test, but the callback is only the bare name "opened" with no
        // parameter list; the news page must still open.
        gpp.callHandler("openWebview", "{\"url\":\"" + NEWS + "\",\"allowScreenRotate\":false}", "opened");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2002, OverlayRun.top());
        assertEquals(NEWS, shadowOf(webView(2002)).getLastLoadedUrl());
    }

    /** The page's video link plays in the overlay at once on Wi-Fi; on mobile data it asks first. */
    @Test
    public void aVideoLinkPlaysOnWifiAndAsksFirstOnMobileData() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gamebox);
        JsBridge gpp = (JsBridge) shadowOf(webView(2001)).getJavascriptInterface("GPP");
        // Unlike the news link, this request allows screen rotation, and the same payload is sent
        // twice below.
        String video = "{\"url\":\"" + CLIP + "\",\"allowScreenRotate\":true}";

        // The active network is switched before each call, so the same request is tried once on
        // Wi-Fi and once on mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        gpp.callHandler("openWebview", video, "opened(code,data)");
        shadowOf(Looper.getMainLooper()).idle();
        // On Wi-Fi the top view must be tagged 1404 and hold a VideoView whose address is CLIP.
        assertEquals(1404, OverlayRun.top());
        assertEquals(CLIP, playing());

        // Steps back from the player before the second request, so that the next top-view check
        // starts from the game box.
        DanMuKuViewManager.backToLastView();
        network(ConnectivityManager.TYPE_MOBILE);
        gpp.callHandler("openWebview", video, "opened(code,data)");
        shadowOf(Looper.getMainLooper()).idle();
        // On mobile data the top view must be tagged 1401 instead. The player is checked only
        // after the negative button is clicked there.
        assertEquals(1401, OverlayRun.top());
        OverlayRun.click(R.id.negative); // "continue"
        assertEquals(1404, OverlayRun.top());
        assertEquals(CLIP, playing());
    }

    /**
     * Replaces Robolectric's active network with a connected, available one of the given
     * ConnectivityManager type. The subtype is always 0, so only the type differs between calls.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The address of the video view on top. */
    private static String playing() {
        // Searches only the root of whatever overlay view is on top now, so it must be called
        // right after the step that should have opened the player. With no VideoView it returns
        // null, and the caller's assertEquals then fails showing null.
        VideoView player = find((ViewGroup) DanMuKuViewManager.findViewByTag(OverlayRun.top()).getFloatViewBase());
        return player == null ? null : shadowOf(player).getVideoURIString();
    }

    /**
     * Depth-first search in child order: each child is tested before the search descends into it,
     * so the first VideoView met wins. Null comes back for an empty group or one with no VideoView
     * anywhere below.
     */
    private static VideoView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoView) {
                return (VideoView) child;
            }
            VideoView inner = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
