/*
 * Encrypts a string with DES under a key the caller supplies and returns Base64 without line
 * breaks, or null on any failure.
 */
package com.welmebex.mp.lib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密工具
 */
public class DESTools {

	/**
	 * 以 key 为密钥 DES(ECB, PKCS5) 加密, 结果为 Base64 串; 出错时为 null
	 */
	public static String encrypt(String key, String src) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws for shorter keys,
			// which ends in null.
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
