package com.fenrovik.lib.util;

/**
 * Standard Base64 (RFC 4648 alphabet, padded), as the encrypted protocol text travels.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		// The MIME decoder skips line breaks and any other characters outside the alphabet.
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
