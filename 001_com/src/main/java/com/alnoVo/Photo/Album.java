/*
 * One photo album: a bucket id fixed at construction, a display name, a selection flag and a list
 * of image entries, which toString dumps for logging.
 */
package com.alnoVo.Photo;

import java.util.ArrayList;
import java.util.List;

public class Album
{
    private int bucketId;//相册id
    private boolean checked;//相册是否被选中
    private String name;//相册名称
    /**
     * Held untyped, but toString and AlbumAdapter cast its elements to ImageItem.
     */
    private List images = new ArrayList();//相册照片实体列表

    public Album(int bucketId)
    {
        this.bucketId = bucketId;
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public void setChecked(boolean paramBoolean)
    {
        this.checked = paramBoolean;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }

    public List getImages()
    {
        return this.images;
    }

    public void setImages(List paramList)
    {
        // Stores the given list itself, so the album shares it with the caller; PhotoAlbumManager
        // relies on this to make its all-images album view the cached image list.
        this.images = paramList;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("~~~~~~~id:" + this.bucketId + "~~~~~~\n");
        builder.append("bucket_name:" + this.name + "\n");
        builder.append("images_count:" + this.images.size() + "\n");
        builder.append("       imageList:" + "\n");
        // Each element must be an ImageItem, or this loop throws ClassCastException.
        for (ImageItem imageItem : (List< ImageItem >) this.images)
        {
            builder.append("       image_path:" + imageItem.getImagePath() + "\n");
            builder.append("       thumbnail_path" + imageItem.getThumbnailPath() + "\n");
        }
        builder.append("\n");
        return builder.toString();
    }
}
