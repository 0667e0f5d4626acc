/*
 * Orders albums by image count, largest first, for the sort in PhotoAlbumManager.getBuckets.
 */
package com.alnoVo.Photo;

import java.util.Comparator;

class AlbumComparator
        implements Comparator
{
    final PhotoAlbumManager albumManager;

    AlbumComparator(PhotoAlbumManager albumManager)
    {
        this.albumManager = albumManager;
    }

    @Override
    public int compare(Object obj1,Object obj2)
    {
        return compareAlbums((Album)obj1,(Album)obj2);
    }

    /**
     * Returns -1 when album1 has more images, 1 when it has fewer, and 0 for equal counts or when
     * either is null; for example, 5 against 3 gives -1.
     */
    public int compareAlbums(Album album1, Album album2) {
        int re = 0;
        if (album1 != null && album2 != null) {
            if (album1.getImages().size() > album2.getImages().size())
                re = -1;
            else if (album1.getImages().size() < album2.getImages().size())
                re = 1;
        }
        return re;
    }
}
