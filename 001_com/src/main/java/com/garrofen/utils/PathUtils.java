/*
 * Unpacks a bundled asset file into a directory by forwarding the copy to AssetCopier.
 */
package com.garrofen.utils;

import android.content.Context;

import com.garrofen.utils.file.AssetCopier;

import java.io.File;

/**
 * Paths of files the app unpacks from its assets.
 */
public class PathUtils {

	/**
	 * Copies the bundled apk named name into dir, as dir/name.
	 */
	public static boolean copyAssetApk(File dir, String name, Context context) {
		// Creates any missing directories first; the mkdirs result is ignored, so a failure shows
		// only in the copy result.
		dir.mkdirs();
		return AssetCopier.copyAsset(context, name, new File(dir, name).getPath());
	}
}
