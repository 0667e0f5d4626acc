/*
 * Writes a bitmap to disk at full quality. The one-argument overload picks the format from the
 * file extension and passes it to the second overload, which creates any missing parent folders
 * and then compresses into the file.
 */
package com.garrofen.utils.image;

import android.graphics.Bitmap;

import com.garrofen.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a file (parent directories created, an existing file replaced).
 */
public class BitmapSaver {

	private static final String TAG = "BitmapSaver";

	/**
	 * JPEG, or PNG when the file name ends with ".png".
	 */
	public static boolean save(Bitmap bitmap, File file) {
		// The check ignores case, so "A.PNG" gives PNG. A null file falls through to JPEG here and
		// is then rejected by the overload below.
		Bitmap.CompressFormat format = file != null && file.getName().toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		return save(bitmap, file, format);
	}

	public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null || file == null) {
			Logger.e(TAG, "nothing to save to " + file);
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The compress result is returned as is. When it is false, the file stays on disk;
			// only an IOException deletes it.
			boolean ok = bitmap.compress(format, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			Logger.e(TAG, "save " + file + " failed: " + e);
			// Removes the partly written file so no truncated image is left behind.
			file.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
