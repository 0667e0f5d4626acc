/*
 * Checks whether external storage is mounted and whether StatFs reports at least a given number of
 * free kilobytes on it.
 */
package com.garrofen.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage (SD card) state and free space.
 */
public class SdCardUtils {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True when the SD card is mounted and has at least kb kilobytes free.
	 */
	public static boolean hasEnoughSpace(long kb) {
		if (!hasSdCard()) {
			return false;
		}
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Casting to long before multiplying keeps the product from overflowing int; for
			// example, 1,000,000 blocks of 4096 bytes gives 4,000,000 KB.
			long freeKb = (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
			return freeKb >= kb;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static boolean hasFreeSpace(int kb) {
		return hasEnoughSpace(kb);
	}
}
