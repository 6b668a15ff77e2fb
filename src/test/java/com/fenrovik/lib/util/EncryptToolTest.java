package com.fenrovik.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EncryptToolTest {

	private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	@Test
	public void encodeThenDecryptGivesTheTextBack() {
		String body = "{\"cid\":\"12\",\"req\":{\"name\":\"login\",\"params\":{\"user\":\"张三\"}}}";
		String sent = EncryptTool.encode(body, KEY);
		// The plain text must not show through in what is sent.
		assertFalse(sent.contains("login"));
		assertEquals(body, EncryptTool.decrypt(sent, KEY));
		// The byte form must give the same bytes back as the string form.
		assertArrayEquals(body.getBytes(), EncryptTool.decrypt(sent.getBytes(), KEY));
	}

	@Test
	public void textOfAnyLengthComesBack() {
		StringBuilder sb = new StringBuilder();
		// Lengths 1 to 9, each one round tripped.
		for (int i = 0; i < 9; i++) {
			sb.append((char) ('a' + i));
			assertEquals(sb.toString(), EncryptTool.decrypt(EncryptTool.encode(sb.toString(), KEY), KEY));
		}
	}
}
