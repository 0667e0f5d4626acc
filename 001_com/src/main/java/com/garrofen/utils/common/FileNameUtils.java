/*
 * Hashes the URL's UTF-8 bytes with MD5 and writes the 16 digest bytes as 32 lowercase hex digits,
 * so equal URLs give equal names.
 */
package com.garrofen.utils.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Local file names for remote resources: the MD5 of the URL, so a URL always maps to the same
 * safe name.
 */
public class FileNameUtils {

	public static String getFileName(String url) throws UnsupportedEncodingException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The shift and the mask take the high and low four bits of each byte; masking
				// drops the sign extension of negative bytes.
				name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run; it is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static String toFileName(String url) throws UnsupportedEncodingException {
		return getFileName(url);
	}
}
