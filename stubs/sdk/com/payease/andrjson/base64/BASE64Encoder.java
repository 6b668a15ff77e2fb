package com.payease.andrjson.base64;

import java.util.Base64;

/**
 * Stand-in for PayEase's Base64 encoder: hands on to java.util.Base64, with lines of 76
 * characters ended by "\n" as this encoder's kind writes them.
 */
public class BASE64Encoder {
	private static final Base64.Encoder LINES = Base64.getMimeEncoder(76, new byte[] { '\n' });

	public String encode(byte[] data) {
		return LINES.encodeToString(data);
	}

	/** As encode, with the last line ended too. */
	public String encodeBuffer(byte[] data) {
		return LINES.encodeToString(data) + "\n";
	}
}
