/*
 * Turns a picture file into a small bitmap. A bounds-only decode reads the size, a power-of-two
 * sample factor gets the decode close to THUMB_SIZE, and a final scale brings the longer side down
 * to at most THUMB_SIZE. The shared instance holds no state, so any caller can use it.
 */
package com.alnoVo.Photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads local pictures as share thumbnails: decoded with sub-sampling and scaled so the longer side
 * is at most THUMB_SIZE px (share SDKs reject thumbnails over 32 KB).
 */
public class PhotoLoader
{
    /**
     * Upper bound in pixels for the longer side of every bitmap that loadBitmap returns.
     */
    public static final int THUMB_SIZE = 150;

    private static PhotoLoader instance;

    /**
     * Lazily created singleton; synchronized so that two threads calling at the same time cannot
     * create two instances.
     */
    public static synchronized PhotoLoader getInstance()
    {
        if (instance == null)
        {
            instance = new PhotoLoader();
        }
        return instance;
    }

    private PhotoLoader()
    {
    }

    /**
     * The picture in file as a new thumbnail bitmap (the caller may recycle it).
     * Throws when the file is missing or is not a picture.
     */
    public Bitmap loadBitmap(File file) throws IOException
    {
        if (file == null || !file.isFile())
        {
            throw new FileNotFoundException(String.valueOf(file));
        }
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, so a large file is never decoded at
        // full size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The decoder leaves the sizes at zero or below when it cannot read the file as an image,
        // so that case is rejected before any pixels are allocated.
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            throw new IOException("not a picture: " + path);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample factor doubles while the halved size still reaches THUMB_SIZE. Example with a
        // longer side of 1000: 500, then 250, then 125, which is under 150, so the loop stops with
        // sample 4 and the decode is about 250 px.
        while (longer / (sample * 2) >= THUMB_SIZE)
        {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null)
        {
            throw new IOException("cannot decode: " + path);
        }
        int w = decoded.getWidth();
        int h = decoded.getHeight();
        // A decode that already fits, such as 1200 px at sample 8 giving 150 px, is returned
        // without scaling.
        if (Math.max(w, h) <= THUMB_SIZE)
        {
            return decoded;
        }
        // Both sides use the same factor so the aspect ratio is kept; 250x166 becomes 150x100.
        // max(1, ...) keeps a very thin image at least 1 px wide or tall.
        float scale = (float) THUMB_SIZE / Math.max(w, h);
        Bitmap thumb = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        // createScaledBitmap can return its input unchanged, and recycling that would free the
        // bitmap being returned.
        if (thumb != decoded)
        {
            decoded.recycle();
        }
        return thumb;
    }
}
