/*
 * Rewrites the comment-length field and the comment bytes of the last end-of-central-directory
 * record in place. It then cuts or extends the file so that it ends right after the new comment.
 * Every failure is logged and leaves the method without throwing.
 */
package com.garrofen.utils;

import com.garrofen.utils.log.Logger;

import java.io.RandomAccessFile;

/**
 * Writes the distribution channel into a downloaded APK as the comment of its zip (end of central
 * directory record), where ChannelUtils reads it back after install. The comment is outside the
 * signed entries, so the v1 signature stays valid.
 */
public class ChannelWriter {

	private static final String TAG = "ChannelWriter";

	private static final int EOCD_SIGNATURE = 0x06054b50;

	private static final int EOCD_SIZE = 22;

	private static final int MAX_COMMENT = 0xffff;

	public static void writeChannel(String apkPath, int channel) {
		// Writes the decimal text, e.g. 1005 as "1005".
		writeChannel(apkPath, String.valueOf(channel));
	}

	/**
	 * Replaces the zip comment of the file at apkPath with channel.
	 */
	public static void writeChannel(String apkPath, String channel) {
		if (apkPath == null || channel == null) {
			return;
		}
		RandomAccessFile file = null;
		try {
			byte[] comment = channel.getBytes("UTF-8");
			// The length field is 16 bits, so a longer comment could not be stored.
			if (comment.length > MAX_COMMENT) {
				Logger.error(TAG, "channel too long: " + comment.length);
				return;
			}
			file = new RandomAccessFile(apkPath, "rw");
			long length = file.length();
			// Same tail scan as ChannelUtils, so that both agree on which record holds the
			// channel.
			int scan = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT);
			byte[] tail = new byte[scan];
			file.seek(length - scan);
			file.readFully(tail);
			long eocd = -1;
			// The record is searched from the end; its old comment runs to the end of the file.
			for (int i = scan - EOCD_SIZE; i >= 0; i--) {
				if (readInt(tail, i) == EOCD_SIGNATURE) {
					int oldLength = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
					if (i + EOCD_SIZE + oldLength == scan) {
						// Converts the index in the tail buffer to an offset in the file.
						eocd = length - scan + i;
						break;
					}
				}
			}
			if (eocd < 0) {
				Logger.error(TAG, "not a zip file: " + apkPath);
				return;
			}
			// Offset 20 is the little-endian comment length, followed by the comment itself.
			file.seek(eocd + 20);
			file.write(comment.length & 0xff);
			file.write((comment.length >> 8) & 0xff);
			file.write(comment);
			// Truncates when the new comment is shorter, e.g. an old 10-byte comment replaced by 3
			// bytes leaves no trailing bytes.
			file.setLength(eocd + EOCD_SIZE + comment.length);
		} catch (Exception e) {
			Logger.error(TAG, "write channel to " + apkPath + " failed: " + e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
					// nothing to do
				}
			}
		}
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
	}
}
