/*
 * Serializable record of one MediaStore image: its id, file path, size and an optional thumbnail
 * path. Only the two paths can be read back; id and size have setters but no getters.
 */
package com.veltevio.sdk.group.image;

import java.io.Serializable;

public class ImageItem implements Serializable
{

    private int id;

    private String path;

    private int size;

    /**
     * Null when no thumbnail row was found for the image id.
     */
    private String thumbnailPath;

    public ImageItem()
    {
    }

    public ImageItem(int id)
    {
        this.id = id;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath)
    {
        this.thumbnailPath = thumbnailPath;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

}
