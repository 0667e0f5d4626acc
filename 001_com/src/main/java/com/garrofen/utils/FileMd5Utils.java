/*
 * Computes MD5 of text or of a file's content and renders the 16 bytes as 32 lowercase hex
 * characters. verify compares two such strings.
 */
package com.garrofen.utils;

import com.garrofen.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex strings.
 */
public class FileMd5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this would mean a broken runtime, not bad
			// input.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask undoes sign extension: byte 0xA5 (-91) gives 'a' then '5'.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}

	/**
	 * MD5 of the UTF-8 bytes of text.
	 */
	public static String md5(String text) {
		try {
			return toHex(newDigest().digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 of the file's content, or null when it cannot be read.
	 */
	public static String getMd5(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest digest = newDigest();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks, so large files are never held in memory whole.
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			// A missing or unreadable file gives null, not an exception.
			Logger.error("FileMd5Utils", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	/**
	 * True when both digests are present and equal, ignoring case.
	 */
	public static boolean verify(String expected, String actual) {
		// Case is ignored so that an uppercase digest from a server still matches toHex output.
		return expected != null && actual != null && expected.equalsIgnoreCase(actual);
	}
}
