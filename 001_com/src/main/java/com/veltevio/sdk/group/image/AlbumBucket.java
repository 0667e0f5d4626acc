/*
 * Holds one album of images: a numeric id, a display name, a list of ImageItem entries and a
 * selection flag that the bucket list shows as a check mark. The image list is a raw List whose
 * elements are cast to ImageItem when printed, and setImages stores the given list itself, so
 * changes made through either reference are seen by both.
 */
package com.veltevio.sdk.group.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumBucket
{

    private int id;

    private String name;

    private List images = new ArrayList();

    private boolean selected;

    public AlbumBucket(int id)
    {
        this.id = id;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List getImages()
    {
        return images;
    }

    public void setImages(List images)
    {
        this.images = images;
    }

    /**
     * Builds a multi-line dump of the id, name and image count, then each image's path and
     * thumbnail path.
     */
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("~~~~~~~id:" + this.id + "~~~~~~\n");
        buffer.append("bucket_name:" + this.name + "\n");
        buffer.append("images_count:" + this.images.size() + "\n");
        buffer.append("       imageList:\n");
        for (Iterator itr = this.images.iterator(); itr.hasNext();)
        {
            ImageItem image = (ImageItem) itr.next();
            buffer.append("       image_path:" + image.getPath() + "\n");
            buffer.append("       thumbnail_path" + image.getThumbnailPath() + "\n");
        }
        buffer.append("\n");

        return buffer.toString();
    }

}
