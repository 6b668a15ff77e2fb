package com.payease.andrjson.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for PayEase's Base64 decoder: hands on to java.util.Base64; line breaks are skipped.
 */
public class BASE64Decoder {
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
