package com.alnoVo.Photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoVo.Screens;
import com.xxnews.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The image picker as the choose-image dialog's gallery entry opens it (one picture). */
@RunWith(RobolectricTestRunner.class)
public class PicChooseActivityTest {

    /** The device's picture gallery (MediaStore) for the tests: the given pictures, in one album "Camera". */
    public static class Media extends ContentProvider {
        public static String[] paths;
        /** Thumbnail paths of the pictures, in the same order; none unless a test sets them after holds. */
        public static String[] thumbnails = new String[0];

        /** The gallery holds these pictures (paths), newest first. */
        public static void holds(String... pictures) {
            paths = pictures;
            thumbnails = new String[0];
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < paths.length; i++) {
                    cursor.addRow(new Object[] {i + 1, paths[i], 100, 7, "Camera"});
                }
            }
            if (uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < thumbnails.length; i++) {
                    cursor.addRow(new Object[] {i + 1, i + 1, thumbnails[i]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureComesBackAsThePathList() throws Exception {
        File dir = Files.createTempDirectory("camera").toFile();
        String[] paths = {new File(dir, "a.png").getPath(), new File(dir, "b.png").getPath()};
        for (String path : paths) {
            Files.write(new File(path).toPath(), new byte[] {1});
        }
        Media.holds(paths);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoAlbumManager.reset();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicChooseActivity.class).putExtra("maxSelectCountExtraKey", 1);
        PicChooseActivity picker = Robolectric.buildActivity(PicChooseActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.pic_choose_list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_show_2).performClick();
        picker.findViewById(R.id.xx_widget_topbar_right).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> picked = shadow.getResultIntent().getStringArrayListExtra(PicChooseActivity.KEY_PHOTO_PATH_LIST);
        assertEquals(1, picked.size());
        assertTrue(picked.get(0), Arrays.asList(paths).contains(picked.get(0)));
    }

    @Test
    public void anAlbumWhosePictureHasAThumbnailShowsThatThumbnail() throws Exception {
        File dir = Files.createTempDirectory("camera").toFile();
        File picture = new File(dir, "a.png");
        File thumbnail = new File(dir, "a_thumb.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", thumbnail);
        Media.holds(picture.getPath());
        Media.thumbnails = new String[] {thumbnail.getPath()};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoAlbumManager.reset();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicChooseActivity.class).putExtra("maxSelectCountExtraKey", 1);
        PicChooseActivity picker = Robolectric.buildActivity(PicChooseActivity.class, intent).setup().get();
        ListView albums = (ListView) picker.findViewById(R.id.pic_choose_album_list);
        Screens.await("the albums", () -> albums.getAdapter().getCount() > 0);
        ImageView cover = (ImageView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.iv_album);
        Screens.await("the album's thumbnail", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 3);
    }
}
