/*
 * Opens the named asset and hands the stream to FileUtils2.writeFile, turning any IOException into
 * a logged false.
 */
package com.garrofen.utils.file;

import android.content.Context;

import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.log.Logger;

import java.io.IOException;

/**
 * Copies a file bundled in assets/ to a path on disk.
 */
public class AssetCopier {

	/**
	 * Copies asset assetName to destPath (parents created, an existing file replaced).
	 * Returns false when the asset is missing or the copy fails.
	 */
	public static boolean copyAsset(Context context, String assetName, String destPath) {
		try {
			// AssetManager.open throws an IOException for a missing asset, so that case ends in
			// the catch just like a failed write.
			FileUtils2.writeFile(destPath, context.getAssets().open(assetName));
			return true;
		} catch (IOException e) {
			Logger.error("AssetCopier", "copy " + assetName + " to " + destPath + " failed: " + e);
			return false;
		}
	}
}
