/*
 * Reads images and their album groupings from the external MediaStore and caches them in a
 * process-wide singleton. getImages fills a flat list newest-modified first, getBuckets groups the
 * same rows by bucket id and prepends a bucket of all images, and both attach thumbnail paths from
 * a map rebuilt by loadThumbnails before each load. Cached results are returned until a caller
 * passes reLoad or the cache is empty; reset discards the singleton so the next getInstance builds
 * a new one.
 */
package com.veltevio.sdk.group.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ImageRepository contains three kinds of data:
 * 
 * 1.all images exist in MediaStore
 * 2.all image buckets in MediaStore
 * 3.thumbnail paths of the images in MediaStore
 *
 */
public class ImageRepository
{

    private Map thumbnailPaths = new HashMap();

    private Map buckets = new HashMap();

    private List images = new ArrayList();

    public static ImageRepository instance;

    private ContentResolver resolver;

    public static ImageRepository getInstance(Context context)
    {
        // Lazily created from the first caller's context; later calls ignore their context
        // argument until reset.
        if (instance == null)
        {
            instance = new ImageRepository(context);
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    private ImageRepository(Context context)
    {
        this.resolver = context.getContentResolver();
    }

    public List getImages(boolean reLoad)
    {
        // When storage is not mounted, no query runs and the previously cached list, possibly
        // empty, is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {

            // An empty list also counts as not loaded, so a device with no images queries again on
            // each call.
            if (reLoad || images.size() <= 0)
            {
                loadImages();
            }
        }

        return images;
    }

    public List getBuckets(boolean reLoad)
    {
        // Per-album buckets come from their own query, separate from the flat image list below.
        if (reLoad || buckets.size() <= 0)
        {
            loadBuckets();
        }

        List result = new ArrayList();
        List list = getImages(reLoad);
        // Synthetic bucket with id 0 that shares the cached image list itself rather than a copy.
        AlbumBucket bucket = new AlbumBucket(0);
        bucket.setName("所有图片");
        bucket.setImages(list);
        result.add(bucket);

        // Album order here follows the HashMap's iteration, so that order is what the sort keeps
        // among equal counts.
        result.addAll(buckets.values());

        // stable sort, so buckets with equal image counts are all kept
        Collections.sort(result, new BucketComparator(this));

        return result;
    }

    private void loadImages()
    {
        this.images.clear();
        // Thumbnails are refreshed before the image query so every item picks up the current map.
        loadThumbnails();
        String[] columns = new String[] { BaseColumns._ID, Media.DATA, Media.SIZE, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, };

        // Sorted by date_modified DESC, so the most recently changed images come first in the
        // list.
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, "date_modified DESC");
        if (cursor.moveToFirst())
        {
            int photoIDIndex = cursor.getColumnIndex(BaseColumns._ID);
            int photoPathIndex = cursor.getColumnIndex(Media.DATA);
            int photoSizeIndex = cursor.getColumnIndex(Media.SIZE);
            int bucketNameIndex = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            do
            {
                int imageId = cursor.getInt(photoIDIndex);
                String realPath = cursor.getString(photoPathIndex);
                int realSize = cursor.getInt(photoSizeIndex);
                String bucketName = cursor.getString(bucketNameIndex);

                // 文件不存在，则不做处理
                File file = new File(realPath);
                if (!file.exists())
                {
                    continue;
                }

                ImageItem item = new ImageItem(imageId);
                item.setPath(realPath);
                item.setSize(realSize);
                // The int id is boxed to Integer, matching the boxed keys stored by
                // loadThumbnails; ids with no thumbnail give null.
                item.setThumbnailPath((String) thumbnailPaths.get(imageId));
                images.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadBuckets()
    {
        buckets.clear();
        loadThumbnails();
        String[] columns = new String[] { BaseColumns._ID, Media.DATA, Media.SIZE, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, };

        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, "date_modified DESC");
        if (cursor.moveToFirst())
        {
            int photoIDIndex = cursor.getColumnIndex(BaseColumns._ID);
            int photoPathIndex = cursor.getColumnIndex(Media.DATA);
            int photoSizeIndex = cursor.getColumnIndex(Media.SIZE);
            int bucketIdIndex = cursor.getColumnIndex(Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            do
            {
                int imageId = cursor.getInt(photoIDIndex);
                String realPath = cursor.getString(photoPathIndex);
                int realSize = cursor.getInt(photoSizeIndex);
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);

                // 文件不存在，则不做处理
                File file = new File(realPath);
                if (!file.exists())
                {
                    continue;
                }

                // The first row seen for a bucket id creates the bucket; later rows with that id
                // add to the same bucket, in query order.
                if (!buckets.containsKey(bucketId))
                {
                    AlbumBucket bucket = new AlbumBucket(bucketId);
                    buckets.put(bucketId, bucket);
                }

                AlbumBucket bucket = (AlbumBucket) buckets.get(bucketId);
                // The name is set on every row, so the bucket keeps the last row's display name.
                bucket.setName(bucketName);

                ImageItem item = new ImageItem(imageId);
                item.setPath(realPath);
                item.setSize(realSize);
                item.setThumbnailPath((String) thumbnailPaths.get(imageId));
                bucket.getImages().add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadThumbnails()
    {
        thumbnailPaths.clear();
        String[] columns = new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
        try
        {
            // Any exception from the query or cursor is caught below and ignored, leaving the map
            // as filled so far; images then get null thumbnail paths.
            Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor.moveToFirst())
            {
                int idIndex = cursor.getColumnIndex(Thumbnails._ID);
                int imageIdIndex = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
                int dataIndex = cursor.getColumnIndex(Thumbnails.DATA);

                do
                {
                    int id = cursor.getInt(idIndex);
                    int imageId = cursor.getInt(imageIdIndex);
                    String data = cursor.getString(dataIndex);
                    // Keyed by image id; if several thumbnails share an image id, the last row
                    // read wins.
                    thumbnailPaths.put(imageId, data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e)
        {

        }
    }

}
