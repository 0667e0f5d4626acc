/*
 * Appends uin, t and sign query parameters to a URL. sign is the lowercase hex MD5 of
 * "uin|time|loginKey" encoded in UTF-8, with time in seconds. The session values are read through
 * LoginDataUtility at the moment of signing.
 */
package com.alnoVo.Utils;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the web page URLs the app opens: appends the logged-in user (uin), a timestamp and an MD5
 * signature over them, so the page can tell who opened it.
 */
public class SignatureUtils {

	public static String signRequest(String url) {
		if (TextUtils.isEmpty(url)) {
			// Null and empty URLs are returned unchanged.
			return url;
		}
		Long uinValue = LoginDataUtility.getUin();
		long uin = uinValue == null ? 0 : uinValue.longValue();
		String loginKey = LoginDataUtility.getLoginKey();
		long time = System.currentTimeMillis() / 1000;
		// For example, uin 5, time 100 and key "k" give the input "5|100|k"; when logged out, the
		// input is "0|time|".
		String sign = md5(uin + "|" + time + "|" + (loginKey == null ? "" : loginKey));
		StringBuilder sb = new StringBuilder(url);
		// '&' when the URL already contains '?', otherwise the parameters start a new query.
		sb.append(url.contains("?") ? '&' : '?');
		sb.append("uin=").append(uin);
		sb.append("&t=").append(time);
		sb.append("&sign=").append(Uri.encode(sign));
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Two hex digits per byte, so a 16-byte digest gives 32 chars.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// A digest failure gives an empty sign; the URL still gets all three parameters.
			return "";
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
