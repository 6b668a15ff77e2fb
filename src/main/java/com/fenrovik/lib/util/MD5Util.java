/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits; null input throws
 * NullPointerException.
 */
package com.fenrovik.lib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * 字符串(UTF-8)的 MD5, 32 位小写十六进制
	 */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two digits: & 0xff maps -1 to 255 ("ff"), and %02x pads 10 to
				// "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
