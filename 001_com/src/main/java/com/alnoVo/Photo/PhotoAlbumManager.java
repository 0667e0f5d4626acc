/*
 * Reads the device's images from the Android media store and groups them into albums by bucket id.
 * Both the flat image list and the album map are cached in one shared instance. getBuckets fills
 * these caches when they are empty or on request, puts a synthetic album of all images in front,
 * and sorts the albums by image count. Both loaders first refresh an image-id-to-thumbnail-path
 * map, so each ImageItem carries the thumbnail path known at that moment. Rows whose file no
 * longer exists on disk are dropped.
 */
package com.alnoVo.Photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumManager
{
    /**
     * Created lazily by getInstance and cleared by reset; the next getInstance after a reset
     * builds a fresh instance with empty caches.
     */
    public static PhotoAlbumManager instance;

    /**
     * Maps an image id (Integer) to its thumbnail file path.
     */
    private Map thumbnailPaths;
    /**
     * Maps a bucket id (Integer) to its Album.
     */
    private Map buckets;
    private List images;
    private ContentResolver resolver;

    /**
     * Only the context passed to the call that creates the instance is used, for its
     * ContentResolver; later calls ignore their argument.
     */
    public static PhotoAlbumManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PhotoAlbumManager(context);
        }
        return instance;
    }


    public static void reset(){
        instance = null;
    }


    private PhotoAlbumManager(Context context)
    {
        this.thumbnailPaths = new HashMap();
        this.buckets = new HashMap();
        this.images = new ArrayList();

        this.resolver = context.getContentResolver();
    }

    /**
     * Loads only when external storage is mounted and either a reload is requested or nothing is
     * cached; otherwise the cached list is returned, which is empty if storage has never been
     * mounted.
     */
    public List getImages(boolean isReload)
    {
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ))
        {
            if (isReload || images.size() <= 0)
            {
                loadImages();
            }
        }
        return images;
    }

    public List getBuckets(boolean isReload)
    {
        // Unlike getImages, this fills the album map without checking whether storage is mounted.
        if (isReload || buckets.size() <= 0)
        {
            loadBuckets();
        }

        List allAlbum = getImages(isReload);

        List albumList = new ArrayList(allAlbum.size() + 1);
        // The synthetic all-pictures album has id 0 and shares the cached list instead of copying
        // it, so a later reload changes its contents.
        Album album = new Album(0);
        album.setName("所有图片");
        album.setImages(allAlbum);
        albumList.add(album);

        albumList.addAll(this.buckets.values());
        // Collections.sort is stable, so equal counts keep insertion order and the all-images
        // album stays ahead of any bucket that ties with it; for example, flat list 10, buckets 7
        // and 3 sort as 10, 7, 3.
        Collections.sort(albumList, new AlbumComparator(this));
        return albumList;
    }

    private void loadImages()
    {
        // Cleared in place, so albums from earlier getBuckets calls that share this list see the
        // reload.
        this.images.clear();
        loadThumbnails();

        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, "bucket_id",
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Sorted newest first by modification date, so the flat list and each album hold images in
        // that order.
        Cursor cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC");

        if (cursor.moveToFirst())
        {
            int index_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int index_data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int index_size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            int index_bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do
            {
                int imageID = cursor.getInt(index_id);
                String imagePath = cursor.getString(index_data);
                int l = cursor.getInt(index_size);
                String bucketName = cursor.getString(index_bucketName);
                // Inside a do-while, continue jumps to the moveToNext condition, so this row is
                // skipped without ending the loop.
                if (!new File(imagePath).exists())
                {
                    continue;
                }
                ImageItem item = new ImageItem(imageID);
                item.setImagePath(imagePath);
                item.setSize(l);

                // Null when the thumbnail query found no entry for this id or failed.
                String thumbnailPath = (String) this.thumbnailPaths.get(Integer.valueOf(imageID));
                item.setThumbnailPath(thumbnailPath);
                this.images.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadBuckets()
    {
        // Old Album objects are discarded and rebuilt, so no album collects the same image twice
        // across reloads.
        this.buckets.clear();
        loadThumbnails();

        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                "bucket_id", MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        Cursor cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC");

        if (cursor != null && cursor.moveToFirst())
        {
            int index_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int index_data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int index_size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            int index_bucketID = cursor.getColumnIndex("bucket_id");
            int index_bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do
            {
                int imageID = cursor.getInt(index_id);
                String imagePath = cursor.getString(index_data);
                int l = cursor.getInt(index_size);
                int bucketID = cursor.getInt(index_bucketID);
                String bucketName = cursor.getString(index_bucketName);
                if (!new File(imagePath).exists())
                {
                    continue;
                }
                Album album = null;

                // The bucket id is autoboxed to Integer for containsKey, put and get alike.
                if (!this.buckets.containsKey(bucketID))
                {
                    album = new Album(bucketID);
                    this.buckets.put(bucketID, album);
                }

                album = (Album) this.buckets.get(bucketID);
                // Set on every row, so each album keeps the name from its last row.
                album.setName(bucketName);

                ImageItem item = new ImageItem(imageID);
                item.setImagePath(imagePath);
                item.setSize(l);

                String thumbnailPath = (String) this.thumbnailPaths.get(Integer.valueOf(imageID));
                item.setThumbnailPath(thumbnailPath);

                album.getImages().add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }

    private void loadThumbnails()
    {
        // Cleared first so that a failed query leaves no paths from an earlier load.
        this.thumbnailPaths.clear();

        String[] projection = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };

        try
        {
            // Any failure here, including a null cursor, is caught below; the map stays empty or
            // partly filled, and the affected images get null thumbnail paths.
            Cursor thumbnailCursor = this.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if (thumbnailCursor.moveToFirst())
            {
                int colId = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                int colImgId = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int colImgPath = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do
                {
                    int thumbId = thumbnailCursor.getInt(colId);
                    int imgId = thumbnailCursor.getInt(colImgId);
                    String thumbPath = thumbnailCursor.getString(colImgPath);
                    // A later row for the same image id overwrites an earlier one, so one
                    // thumbnail path per image survives.
                    this.thumbnailPaths.put(Integer.valueOf(imgId), thumbPath);
                } while (thumbnailCursor.moveToNext());
            }
            thumbnailCursor.close();
        }
        catch (Exception e)
        {
            // thumbnails are optional; ignore query failures
        }
    }
}
