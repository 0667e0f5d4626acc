/*
 * Encodes bytes as Base64 using '-' and '_' in place of '+' and '/', with no trailing '=' and no
 * newlines.
 */
package com.garrofen.utils.crypto;

import android.util.Base64;

/**
 * Bytes to text that can stand in a URI: URL-safe Base64 without padding or line breaks.
 */
public class ByteEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
