/*
 * Robolectric tests that call GroupRequests directly against a StubServer and check that what one
 * user writes is what another user reads. Writes report through Reply, an ActionListener, and
 * group-page reads come as a Message to a main-looper Handler. Both waits advance the main looper
 * and sleep in 10 ms rounds for up to 20 s, because replies arrive from other threads. setUp
 * configures GroupManager once per test, and login switches the saved user between requests.
 */
package com.veltevio.sdk.group.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.DanMuKu.View.floatview.GroupCallbackInstaller;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.veltevio.sdk.group.config.RequestParams;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the forum SDK's requests rest on (issues 19, 20), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupRequestsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Order matters: the app context, then the server, then callbacks placed in RequestParams
        // before GroupManager.init receives them, and the login last.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        RequestParams params = new RequestParams();
        GroupCallbackInstaller.initGroupCallbacks(params);
        GroupManager.getInstance().init(params);
        login(10001);
    }

    @After
    public void tearDown() {
        // Clears the saved login before stopping the server, so no session outlives the test.
        LoginDataUtility.setLoginData(null);
        server.stopForApp();
    }

    private void login(int uin) {
        NewLoginData login = new NewLoginData();
        login.setUin((long) uin);
        // The login key comes from the server's store, so the server must already be running.
        login.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.saveLoginData(login);
    }

    /** An ActionListener that keeps what the request reported: the code (0 = done) and its object. */
    static class Reply implements ActionListener {
        /**
         * One count: the first callback to run releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays -1 until a callback runs.
         */
        int code = -1;
        Object data;

        @Override
        public void onStart() {
            code = 408;
            done.countDown();
        }

        @Override
        public void onProgress(int percentage, Object o) {
            // A progress report is taken as success: code 0 along with the response object.
            code = 0;
            data = o;
            done.countDown();
        }

        @Override
        public void onFailure(int errCode, Object o) {
            // Keeps the server's error code and object, so await returns that code.
            code = errCode;
            data = o;
            done.countDown();
        }

        int await() throws InterruptedException {
            long until = System.currentTimeMillis() + 20000;
            // Idles the main looper so callbacks posted there run, and sleeps so worker threads
            // can answer.
            while (done.getCount() > 0 && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails if no callback ran within 20 s; otherwise returns the code the callback
            // stored.
            assertEquals("no reply within 20 s", 0, done.getCount());
            return code;
        }
    }

    /** The default group's first page as GroupDetailView asks for it. */
    private static GroupPostsData groupPage() throws InterruptedException {
        // A final array lets the anonymous Handler hand back the message's what (slot 0) and obj
        // (slot 1).
        final Object[] page = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        // Same arguments GroupDetailView uses for the first page; the next-page test differs in
        // three of them.
        GroupRequests.sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, 0, 0, 0, 20, 0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                page[0] = msg.what;
                page[1] = msg.obj;
                done.countDown();
            }
        });
        long until = System.currentTimeMillis() + 20000;
        while (done.getCount() > 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A what of 0 marks success; obj is then the GroupPostsData.
        assertEquals(0, page[0]);
        return (GroupPostsData) page[1];
    }

    private static PostData post(GroupPostsData page, int postId) {
        // Linear search of one page; null if the post is not on it.
        for (PostData post : page.getPostsList()) {
            if (post.getPostId() == postId) {
                return post;
            }
        }
        return null;
    }

    @Test
    public void anEditedPostShowsItsNewTextToOthers() throws Exception {
        // User 10060 edits post 4, then the check reads it back as user 10001.
        login(10060);
        Reply edit = new Reply();
        GroupRequests.modifyPost(1, 4, "Desert map, updated", "Hold the hill, then the bridge.", null, null, 0, 0, edit);
        assertEquals(0, edit.await());

        login(10001);
        PostData post = post(groupPage(), 4);
        assertEquals("Desert map, updated", post.getTitle());
        assertEquals("Hold the hill, then the bridge.", post.getContent());
        // Reading as another user must not change the post's author to that reader.
        assertFalse(post.getAuthor().getUid() == 10001);
    }

    @Test
    public void aNewPostKeepsItsPictureForOthersToLoad() throws Exception {
        // Seven bytes sent as the picture data and expected back unchanged.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        com.veltevio.sdk.proto.bbs.model.PicInfo pic = com.veltevio.sdk.proto.bbs.model.PicInfo.newBuilder()
                .setId(1).setData(com.google.protobuf.ByteString.copyFrom(jpeg)).setWidth(320).setHeight(200).build();
        Reply publish = new Reply();
        GroupRequests.newPost(1, "Bridge photo", "The bridge:<图1>", new com.veltevio.sdk.proto.bbs.model.PicInfo[] {pic}, null, 0, 0, publish);
        assertEquals(0, publish.await());
        // Reply.data holds the PostPacket, which carries the id the server gave the new post.
        int postId = ((com.veltevio.sdk.proto.bbs.model.PostPacket) publish.data).getData().getPost().getPostId();

        login(10060);
        // Reads as another user, so the picture must come from the server, not from the sender.
        PostData post = post(groupPage(), postId);
        assertEquals("The bridge:<图1>", post.getContent());
        assertEquals(320, post.getPic(0).getWidth());
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(post.getPic(0).getUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            // One byte larger than sent, so any extra byte would make n differ.
            byte[] got = new byte[jpeg.length + 1];
            // Assumes a single read returns all seven bytes.
            int n = in.read(got);
            assertEquals(jpeg.length, n);
            assertEquals(java.util.Arrays.toString(jpeg), java.util.Arrays.toString(java.util.Arrays.copyOf(got, n)));
        }
    }

    @Test
    public void theNextPageOfAGroupGoesOnAfterTheLastPostShown() throws Exception {
        // Only msg.obj is kept here; what is not checked.
        final Object[] page = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // GroupDetailView.onLoadMore: cursor = the last post id shown, minorId 1
        GroupRequests.sendVideoWithHandler(XXBBSDataType.XXBBSDataType_GroupPosts, 0, 1, 2, 20, 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                page[0] = msg.obj;
                done.countDown();
            }
        });
        long until = System.currentTimeMillis() + 20000;
        while (done.getCount() > 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        GroupPostsData next = (GroupPostsData) page[0];
        // The page holds the two posts after the cursor, ids 1 then 5 in that order.
        assertEquals(2, next.getPostsCount());
        assertEquals(1, next.getPosts(0).getPostId());
        assertEquals(5, next.getPosts(1).getPostId());
    }
}
