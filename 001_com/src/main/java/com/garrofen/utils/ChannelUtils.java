/*
 * Finds the end-of-central-directory record near the end of the APK and returns its comment as
 * trimmed UTF-8 text. It falls back to defaultChannel when there is no comment or reading fails.
 */
package com.garrofen.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the distribution channel of the installed APK. The channel is the comment of the APK's zip
 * (end of central directory record), which can be rewritten without breaking the v1 signature.
 */
public class ChannelUtils {

	private static final int EOCD_SIGNATURE = 0x06054b50;

	/**
	 * The record's fixed part is 22 bytes; the comment length is a little-endian short at offset
	 * 20.
	 */
	private static final int EOCD_SIZE = 22;

	private static final int MAX_COMMENT = 0xffff;

	public static String getChannel(Context context, String defaultChannel) {
		try {
			String comment = readZipComment(context.getApplicationInfo().sourceDir);
			if (!TextUtils.isEmpty(comment)) {
				return comment.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}

	private static String readZipComment(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			long length = file.length();
			// The record can start at most 22 + 65535 bytes before the end, so only that tail is
			// read; smaller files are read whole.
			int scan = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT);
			byte[] tail = new byte[scan];
			file.seek(length - scan);
			file.readFully(tail);
			// The record is searched from the end; its comment runs to the end of the file.
			for (int i = scan - EOCD_SIZE; i >= 0; i--) {
				if (readInt(tail, i) == EOCD_SIGNATURE) {
					// Little-endian: bytes 0x05 0x00 give a length of 5.
					int commentLength = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
					// The signature bytes can also appear inside data, so a match counts only if
					// its comment ends exactly at the end of the file.
					if (i + EOCD_SIZE + commentLength != scan) {
						continue;
					}
					return new String(tail, i + EOCD_SIZE, commentLength, "UTF-8");
				}
			}
			return null;
		} finally {
			file.close();
		}
	}

	private static int readInt(byte[] b, int off) {
		// Little-endian int, as used throughout the zip format.
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
	}
}
