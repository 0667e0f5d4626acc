/*
 * Loads drawables from resource ids and encodes bitmaps to JPEG bytes in memory.
 */
package com.garrofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Drawables from resources and bitmap bytes.
 */
public class ResourceUtils {

	/**
	 * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
	 */
	private static final int JPEG_QUALITY = 80;

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	public static BitmapDrawable getBitmapDrawable(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// Passing the resources lets the drawable take its density from the display.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * JPEG bytes of the bitmap, as uploaded for thumbnails.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream lives in memory, so the whole result is read back with toByteArray and no
		// close is needed.
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return out.toByteArray();
	}
}
