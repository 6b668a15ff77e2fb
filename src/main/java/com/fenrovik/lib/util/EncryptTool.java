/*
 * Turns strings into Base64 text of XXTea ciphertext and back, converting key and text through the
 * platform default charset, so both ends must share that charset.
 */
package com.fenrovik.lib.util;

import com.fenrovik.lib.helper.XXTea;

public class EncryptTool {

	/**
	 * 加密
	 * 
	 * @param str
	 * @param key
	 * @return
	 */
	public static String encode(String str, String key) {
		byte[] data_test = str.getBytes();
		byte[] key_test = key.getBytes();
		byte[] ss = XXTea.encrypt(data_test, key_test);
		String temp = Base64.encode(ss);

		return temp;
	}

	public static byte[] decrypt(byte[] buf, String key) {
		byte[] key_test = key.getBytes();
		// This overload treats buf as Base64 text and returns the raw plaintext bytes.
		byte[] b = Base64.decode(new String(buf));
		return XXTea.decrypt(b, key_test);
	}

	/**
	 * 解密
	 * 
	 * @param str
	 * @param key
	 * @return
	 */
	public static String decrypt(String str, String key) {
		byte[] key_test = key.getBytes();
		byte[] b = Base64.decode(str);
		return new String(XXTea.decrypt(b, key_test));
	}

}
