package com.veltevio.sdk.group.post2;

import static com.veltevio.sdk.group.post2.ForumTest.idle;
import static com.veltevio.sdk.group.post2.ForumTest.idleUntil;
import static com.veltevio.sdk.group.post2.ForumTest.openGroup;
import static com.veltevio.sdk.group.post2.ForumTest.openPost;
import static com.veltevio.sdk.group.post2.ForumTest.page;
import static com.veltevio.sdk.group.post2.ForumTest.rows;
import static com.veltevio.sdk.group.post2.ForumTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The forum SDK (issue 20): publishing, pictures, video, messages and my posts, from the group's post list. */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumTest.start();
    }

    @After
    public void tearDown() {
        ForumTest.stop(server);
    }

    /** Joins the default group from its list (the post button shows only to members) and opens publishing (3002). */
    private static PublishPostView openPublish() throws Exception {
        final GroupDetailView group = openGroup();
        idleUntil(() -> !group.posts.isEmpty());
        group.findViewById(R.id.tv_join_group).performClick();
        final View postNew = group.findViewById(R.id.btn_post_new);
        idleUntil(() -> postNew.getVisibility() == View.VISIBLE);
        postNew.performClick();
        idle(0);
        assertEquals(3002, top());
        return (PublishPostView) page(3002);
    }

    private static android.widget.VideoView videoView(View view) {
        if (view instanceof android.widget.VideoView) {
            return (android.widget.VideoView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.VideoView found = videoView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Record newestPost() {
        Record newest = null;
        for (Record post : server.store().all(server.store().posts)) {
            newest = newest == null || post.id > newest.id ? post : newest;
        }
        return newest;
    }

    @Test
    public void aJoinedMemberPublishesAPostThatTopsTheList() throws Exception {
        PublishPostView publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_title)).setText("Night attack plan");
        ((EditText) publish.findViewById(R.id.et_content)).setText("Meet at the bridge at nine.");
        publish.findViewById(R.id.view_topbar_right).performClick();
        idleUntil(() -> top() == 3000);
        Record post = newestPost();
        assertEquals("Night attack plan", post.str("title"));
        assertEquals(10001, post.num("author"));
        assertTrue(server.store().groups.get(1).ids("members").contains(10001));
        final GroupDetailView group = (GroupDetailView) page(3000);
        idleUntil(() -> "Night attack plan".equals(((com.veltevio.sdk.proto.bbs.model.PostData) group.posts.get(0)).getTitle()));
    }

    @Test
    public void aPostWithoutContentIsRefusedBeforeItIsSent() throws Exception {
        PublishPostView publish = openPublish();
        int posts = server.store().posts.size();
        ((EditText) publish.findViewById(R.id.et_title)).setText("Night attack plan");
        publish.findViewById(R.id.view_topbar_right).performClick();
        idle(500);
        assertEquals(3002, top());
        assertTrue(ShadowToast.showedToast(publish.getResources().getString(R.string.view_publish_post_content_null_error)));
        assertEquals(posts, server.store().posts.size());
    }

    @Test
    public void aTappedPictureOpensTheViewerOnIt() throws Exception {
        PostInfoView post = openPost(0);
        android.view.ViewGroup content = (android.view.ViewGroup) post.findViewById(R.id.view_info_detail_content_content_layout);
        content.getChildAt(1).performClick();
        idle(0);
        assertEquals(3003, top());
        SlidePicDialog viewer = (SlidePicDialog) page(3003);
        assertEquals(1, viewer.urls.size());
        assertTrue(viewer.urls.get(0).endsWith("/forum/tank1.png"));
    }

    @Test
    @Config(qualifiers = "land")
    public void aPostsVideoPlaysInThePlayer() throws Exception {
        PostInfoView post = openPost(3);
        post.findViewById(R.id.view_info_detail_video_layout_play).performClick();
        idle(0);
        assertEquals(3013, top());
        android.widget.VideoView video = videoView(page(3013));
        assertTrue(org.robolectric.Shadows.shadowOf(video).getVideoURIString().endsWith("/forum/clip.mp4"));
    }

    @Test
    public void theMessageButtonListsTheRepliesToMe() throws Exception {
        GroupDetailView group = openGroup();
        group.findViewById(R.id.btn_my_msg).performClick();
        idle(0);
        assertEquals(3010, top());
        final View messages = page(3010);
        idleUntil(() -> ForumTest.firstList(messages).getAdapter().getCount() > 0);
        String rows = rows(messages).toString();
        assertTrue(rows, rows.contains("The medium tank is faster in sand."));
        assertTrue(rows, rows.contains("Use the heavy tank there."));
        assertEquals(4, server.store().users.get(10001).num("forumSeen"));
    }

    @Test
    public void moreInTheInfoBarListsMyPosts() throws Exception {
        GroupDetailView group = openGroup();
        ForumTest.withText(group.infoBar, "更多").performClick(); // a list header, off the list once it scrolls
        idle(0);
        assertEquals(3009, top());
        final View mine = page(3009);
        idleUntil(() -> ForumTest.firstList(mine).getAdapter() != null && rows(mine).size() == 4);
        String rows = rows(mine).toString();
        assertTrue(rows, rows.contains("Fire dragon guide") && rows.contains("My tank jump"));
    }

    @Test
    public void theAuthorEditsHisPostFromItsMenu() throws Exception {
        PostInfoView post = openPost(3);
        post.findViewById(R.id.view_topbar_right).performClick();
        post.moreDialog.getEditView().performClick();
        idle(0);
        assertEquals(3002, top());
        PublishPostView publish = (PublishPostView) page(3002);
        EditText content = (EditText) publish.findViewById(R.id.et_content);
        assertEquals("Watch the jump over the river.", content.getText().toString());
        content.setText("Watch the jump over the river, twice.");
        publish.findViewById(R.id.view_topbar_right).performClick();
        idleUntil(() -> top() != 3002);
        assertEquals("Watch the jump over the river, twice.", server.store().posts.get(5).str("content"));
        assertTrue(server.store().posts.get(5).str("video").endsWith("clip.mp4"));
    }

    @Test
    public void aReplyPicturePickedFromTheGalleryJoinsTheReply() throws Exception {
        java.io.File picture = java.io.File.createTempFile("camera", ".png");
        picture.deleteOnExit();
        com.alnoVo.Photo.PicChooseActivityTest.Media.holds(picture.getPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.veltevio.sdk.group.image.ImageRepository.reset();

        PostInfoView post = openPost(0);
        post.clickPicture(null);
        idle(0);
        assertEquals(3004, top());
        ImagePickerView picker = (ImagePickerView) page(3004);
        android.widget.ListView albums = (android.widget.ListView) ForumTest.firstList(picker);
        albums.performItemClick(null, 0, 0);
        android.widget.ListView pictures = (android.widget.ListView) ((android.view.ViewGroup) albums.getParent()).getChildAt(1);
        View row = pictures.getAdapter().getView(0, null, pictures);
        row.findViewById(R.id.image_show_1).performClick();
        ForumTest.withText(picker, "完成(1/9)").performClick();
        idle(0);
        assertEquals(3001, top());
        assertEquals(java.util.Arrays.asList(picture.getPath()), new java.util.ArrayList<Object>(post.selectedPictures));
    }

    @Test
    public void anAlbumWithAThumbnailShowsItAsItsCover() throws Exception {
        java.io.File picture = java.io.File.createTempFile("camera", ".png");
        java.io.File thumbnail = java.io.File.createTempFile("thumb", ".png");
        picture.deleteOnExit();
        thumbnail.deleteOnExit();
        java.nio.file.Files.copy(new java.io.File("stubs/server/files/forum/tank1.png").toPath(), thumbnail.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        com.alnoVo.Photo.PicChooseActivityTest.Media.holds(picture.getPath());
        com.alnoVo.Photo.PicChooseActivityTest.Media.thumbnails = new String[] {thumbnail.getPath()};
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.veltevio.sdk.group.image.ImageRepository.reset();

        PostInfoView post = openPost(0);
        post.clickPicture(null);
        idle(0);
        android.widget.ListView albums = (android.widget.ListView) ForumTest.firstList(page(3004));
        final android.widget.ImageView cover = (android.widget.ImageView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.iv_album);
        final String key = thumbnail.getPath() + com.garrofen.utils.ImageLoader2.getInstance().getCacheKeySuffix();
        idleUntil(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap() == com.garrofen.utils.ImageLoader2.getInstance().getFromCache(key));
    }

    @Test
    public void theShareSheetsInAppEntryPublishesTheSharedPost() throws Exception {
        ForumTest.openMenu();
        com.veltevio.sdk.group.post.Post shared = new com.veltevio.sdk.group.post.Post();
        shared.setTitle("Tank tricks video");
        shared.setSummary("Look at this jump over the river.");
        new com.TeldeLin.Share.Platform.GuopanShare().share(org.robolectric.RuntimeEnvironment.getApplication(), shared);
        idleUntil(() -> top() == 3002);
        PublishPostView publish = (PublishPostView) page(3002);
        assertEquals("Look at this jump over the river.", ((EditText) publish.findViewById(R.id.et_content)).getText().toString());
        publish.findViewById(R.id.view_topbar_right).performClick();
        idleUntil(() -> "Tank tricks video".equals(newestPost().str("title")));
        assertEquals(1, newestPost().num("group"));
        idleUntil(() -> ShadowToast.showedToast(publish.getResources().getString(R.string.share_completed)));
    }
}
