/*
 * Provides RSA encryption, decryption, and SHA1withRSA signing and verifying of strings, with keys
 * looked up by an integer index in one shared instance. Callers register a public-key stream and a
 * private-key source under an index with initKeyPair. On first use, each loader parses its side
 * and caches the resulting key object in that index's own map, so later calls reuse it. The public
 * string methods turn text into GBK bytes, pass them to private static byte-level helpers, and
 * exchange ciphertext and signatures as Base64. Errors are printed and come back as null or false
 * instead of being thrown. The static helpers encodeStr, decodeStr and publicKeyVerfiy all use
 * index 2, so a pair must be registered under 2 before the last two can succeed.
 */
package com.welmebex.mp.lib.utils;

import com.payease.andrjson.base64.BASE64Decoder;
import com.payease.andrjson.base64.BASE64Encoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaPayease {
	protected static final String ALGORITHM = "RSA";
	protected static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	protected static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	/**
	 * Lazily created by getInstance and shared by every static helper below.
	 */
	private static RsaPayease rsaPayease=null;
	/*
	 * 一些工具类
	 */
	BASE64Encoder base64En = new BASE64Encoder();

	BASE64Decoder base64De = new BASE64Decoder();
	/*
	 * 按索引保存的密钥对
	 */

	private Map keyPairMap = new Hashtable();
	
	
	/**
	 * Private, so the only instance is the one handed out by getInstance.
	 */
	private RsaPayease() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so key pairs
	 * registered through one caller are seen by all others.
	 */
	public static RsaPayease getInstance(){
		if (rsaPayease==null){
			System.out.println("new Instance...");
			rsaPayease=new RsaPayease();
		}
		return rsaPayease;
	}
	/*
	 * 清空所有密钥对
	 */
	public void reset() {
		// Swapping in a new map drops every registered pair and every cached key at once; a map
		// obtained earlier from getKeyPairMap keeps the old entries.
		keyPairMap = null;
		keyPairMap = new Hashtable();
	}
	/**
	 * Each index gets its own map holding the two sources plus, later, the cached keys;
	 * registering an id again replaces the whole entry, so keys cached from the earlier sources
	 * are discarded.
	 */
	public void initKeyPair(int id,DataInputStream pubKey,DataInputStream prvKey){
		Map item = new Hashtable();
		item.put("PublicKeyFile", pubKey);
		item.put("PrivateKeyFile", prvKey);
		keyPairMap.put(id, item);
	}

	/**
	 * Synchronized on the instance so concurrent callers see one load and one cache entry per
	 * index; an index never registered raises KeyStoreException.
	 */
	private synchronized PrivateKey loadPrivateKey(int keyIdx)
			throws IOException, GeneralSecurityException {
		Map item = null;
		if (keyPairMap.get(keyIdx) != null) {
			item = (Map) keyPairMap.get(keyIdx);
		} else {
			throw new KeyStoreException("没有找到对应的密钥!");
		}
		PrivateKey rsaPrivateKey = null;
		if (item.get("PrivateKey") != null) {
			rsaPrivateKey = (PrivateKey) item.get("PrivateKey");
		} else {
			String privateKeyPath = item.get("PrivateKeyFile").toString();
			System.out.println("loadPrivateKey from file...");

			File privateKeyFile = new File(privateKeyPath);

			DataInputStream dis = new DataInputStream(new FileInputStream(
					privateKeyFile));

			byte[] privKeyBytes = new byte[(int) privateKeyFile.length()];

			dis.read(privKeyBytes);

			dis.close();

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			// The bytes must be a DER-encoded PKCS#8 private key, or generatePrivate throws
			// InvalidKeySpecException.
			PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(
					privKeyBytes);

			rsaPrivateKey = keyFactory.generatePrivate(privSpec);

			// Cached in the index's map, so the key source is read only on the first call for this
			// index.
			item.put("PrivateKey", rsaPrivateKey);
		}

		return rsaPrivateKey;
	}

	/**
	 * The certificate stream is consumed by the first parse, so the PublicKey cached below is what
	 * lets later calls for the same index succeed; after reset or re-registration a fresh stream
	 * is required.
	 */
	private synchronized PublicKey loadCertificate(int keyIdx)
			throws NoSuchAlgorithmException, IOException,
			InvalidKeySpecException, CertificateException, KeyStoreException {
		Map item = null;
		if (keyPairMap.get(keyIdx) != null) {
			item = (Map) keyPairMap.get(keyIdx);
		} else {
			throw new KeyStoreException("没有找到对应的密钥!");
		}
		PublicKey rsaPublicKey = null;
		if (item.get("PublicKey") != null) {
			rsaPublicKey = (PublicKey) (item.get("PublicKey"));
		} else {
			DataInputStream pubKeyFilePath = (DataInputStream) item.get("PublicKeyFile");
			System.out.println("loadCertificate from file...");
			CertificateFactory certificatefactory = CertificateFactory
					.getInstance("X.509");
			Certificate mRootCertificate = certificatefactory
					.generateCertificate(pubKeyFilePath);

			rsaPublicKey = mRootCertificate.getPublicKey();

			item.put("PublicKey", rsaPublicKey);
		}

		return rsaPublicKey;
	}
	

	/**
	 * PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11, for example 256 -
	 * 11 = 245 bytes with a 2048-bit key; longer input makes doFinal throw
	 * IllegalBlockSizeException.
	 */
	private static synchronized byte[] PublicKeyEncrypt(byte[] text,
			PublicKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherText = cipher.doFinal(text);
		return cipherText;
	}
	
	/**
	 * The input must be exactly one RSA block; a wrong key or altered data shows up as
	 * BadPaddingException.
	 */
	private static synchronized byte[] PrivateKeyDecrypt(byte[] text,
			PrivateKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] dectyptedText = cipher.doFinal(text);
		return dectyptedText;
	}
	
	/**
	 * Encrypting with the private key yields data that PublicKeyDecrypt with the matching public
	 * key reverses, which is the pairing main exercises.
	 */
	public static byte[] PrivateKeyEncrypt(byte[] text, PrivateKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(text);
	}
	
	private static byte[] PublicKeyDecrypt(byte[] text, PublicKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(text);
	}
	
	/**
	 * The whole input is hashed with SHA-1 before signing, so unlike the encrypt helpers it has no
	 * length limit.
	 */
	private static synchronized byte[] PrivateKeySign(byte[] text,
			PrivateKey key) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(text);
		byte[] signatueText = signature.sign();
		return signatueText;
	}
	
	/**
	 * A signature that does not match returns false; a malformed one can instead throw
	 * SignatureException.
	 */
	private static synchronized boolean PublicKeyVerify(byte[] text,
			byte[] signatureText, PublicKey key)
			throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(text);
		return signature.verify(signatureText);
	}
	
	/**
	 * Text becomes GBK bytes, is encrypted with the index's public key and comes back
	 * Base64-encoded; any failure, including an unknown index, yields null.
	 */
	public String PublicKeyEncrypt(int keyIdx, String clearText) {
		String retValue = null;
		try {
			PublicKey rsaPublicKey = loadCertificate(keyIdx);
			System.out.println(rsaPublicKey.toString());
			byte[] cryptData = PublicKeyEncrypt(clearText.getBytes("GBK"),
					rsaPublicKey);
			retValue = base64En.encode(cryptData);
		} catch (Exception e) {
			System.out.println("公钥加密异常");
			e.printStackTrace();
		}
		return retValue;
	}

	public String PrivateKeyEncrypt(int keyIdx, String clearText) {
		String retValue = null;
		try {
			PrivateKey rsaPrivateKey = loadPrivateKey(keyIdx);
			byte[] cryptData = PrivateKeyEncrypt(clearText.getBytes("GBK"),
					rsaPrivateKey);
			retValue = base64En.encode(cryptData);
		} catch (Exception e) {
			System.out.println("私钥加密异常");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Base64 is decoded before decryption; the plaintext bytes are turned into a String with the
	 * platform default charset.
	 */
	public String PublicKeyDecrypt(int keyIdx, String data) {
		String retValue = null;
		try {
			PublicKey rsaPublicKey = loadCertificate(keyIdx);
			byte[] dateByte = base64De.decodeBuffer(data);
			byte[] clearData = PublicKeyDecrypt(dateByte, rsaPublicKey);
			retValue = new String(clearData);
		} catch (Exception e) {
			System.out.println("RSA公钥解密异常");
			e.printStackTrace();
		}
		return retValue;
	}

	public String PrivateKeyDecrypt(int keyIdx, String data) {
		String retValue = null;
		try {
			PrivateKey rsaPrivateKey = loadPrivateKey(keyIdx);
			byte[] dateByte = base64De.decodeBuffer(data);
			byte[] clearData = PrivateKeyDecrypt(dateByte, rsaPrivateKey);
			retValue = new String(clearData);
		} catch (Exception e) {
			System.out.println("RSA私钥解密异常");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * The signature covers the GBK bytes of data, so a verifier must hash the same GBK encoding to
	 * match.
	 */
	public String PrivateKeySign(int keyIdx, String data) {
		String retValue = null;
		try {
			PrivateKey rsaPrivateKey = loadPrivateKey(keyIdx);
			byte[] dateByte = data.getBytes("GBK");
			byte[] signData = PrivateKeySign(dateByte, rsaPrivateKey);
			retValue = base64En.encodeBuffer(signData);
		} catch (Exception e) {
			System.out.println("RSA私钥签名异常");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Returns false both for a mismatching signature and for any exception, such as an
	 * unregistered index or bad Base64, so callers cannot tell the two apart.
	 */
	public boolean PublicKeyVerify(int keyIdx, String data, String signData) {
		boolean retValue = false;
		try {
			PublicKey rsaPublicKey = loadCertificate(keyIdx);
			byte[] dataByte = data.getBytes("GBK");
			byte[] signDataByte = base64De.decodeBuffer(signData);
			retValue = PublicKeyVerify(dataByte, signDataByte,
					rsaPublicKey);
		} catch (Exception e) {
			System.out.println("RSA公钥验签异常");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Returns the live map, so changes made through it affect later key lookups.
	 */
	public Map getKeyPairMap() {

		return keyPairMap;
	}
	
	/**
	 * 加密串
	 * @param pubStream
	 * @param priStream
	 * @return
	 */
	public static String encodeStr(DataInputStream pubStream,DataInputStream priStream,String src){
		
		RsaPayease rsaPayease = RsaPayease.getInstance();
		// Re-registering index 2 on every call discards the cached public key, so the certificate
		// is parsed afresh from pubStream each time; priStream is stored but not read on this
		// path.
		rsaPayease.initKeyPair(2,pubStream,priStream);
		System.out.println("公钥加密开始");
		String encodeStr = rsaPayease.PublicKeyEncrypt(2, src);
		System.out.println("公钥加密完成");
		return encodeStr;
	}
	/**
	 * 解密
	 */
	public static String decodeStr(String decStr){
		
		// Depends on index 2 having been registered, typically by encodeStr; otherwise
		// loadCertificate throws and the result is null.
		RsaPayease rsaPayease = RsaPayease.getInstance();
		String src = rsaPayease.PublicKeyDecrypt(2, decStr);
		return src;
	}
	
	/**
	 * Runs each operation against index 1 of the shared instance, so every call depends on a pair
	 * registered under 1 and otherwise prints its error and yields null or false.
	 */
	public static void main(String[] args) {
		RsaPayease rsaPayease = RsaPayease.getInstance();
		String clearText = "6057201302184";
		String sign = "SifYwpgeqcrFPOXTej7g57Unf93ND/HK0yV1fyHRtv0ThaPn2Ck/We93Br0J1lRhbYnR7Hze1AJqRTdQT8NsyLMZ+js/+VPGRONH71puB+XrwEnHKV4+HlvN1xEaverT5JbRrZmVFTaTf17hHEPS1NeEDzCFC+yZB5nMfw6fgBfYjUBYqnXOKnyFpy37YjQlwd/KVUBjoPWwwZIljekLuJDN8o0Bx0zmafWiDrae5JmFyipm1XCfzu4ywkZumf3juJNZI7Akf1kax1Z84VsTov4GzFkXb0wTcfuwuiwdzPuUDmEhGCLdAl3xuPtiWysbTDDmfX/MjrV5Oyazn3NCyw==";
		
		try {
			// 公钥验签
			System.out.println("公钥验签："
					+ rsaPayease.PublicKeyVerify(1, clearText, sign));
			// 公钥加密解密
			System.out.println("公钥加密原文：" + clearText);
			System.out.println("公钥加密密文："
					+ rsaPayease.PublicKeyEncrypt(1, clearText));
			// PKCS#1 encryption padding is randomized, so the ciphertext decrypted here differs
			// from the one printed just above even though the plaintext is the same.
			System.out.println("私钥解密明文："
					+ rsaPayease.PrivateKeyDecrypt(
							1,
							rsaPayease
									.PublicKeyEncrypt(1, clearText)));
			// 私钥加密解密
			System.out.println("私钥加密密文："
					+ rsaPayease.PrivateKeyEncrypt(1, clearText));
			System.out.println("公钥解密明文："
					+ rsaPayease.PublicKeyDecrypt(
							1,
							rsaPayease.PrivateKeyEncrypt(1,
									clearText)));
			// 私钥签名
			System.out.println("私钥签名："
					+ rsaPayease.PrivateKeySign(1, clearText));
			// 公钥验签
			System.out.println("公钥验签："
					+ rsaPayease.PublicKeyVerify(
							1,
							clearText,
							rsaPayease.PrivateKeySign(
									1, clearText)));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Checks the signature with the index 2 public key and returns false on a mismatch or on any
	 * failure.
	 */
	public static boolean publicKeyVerfiy(String minnn, String qianmingiii) {
		RsaPayease rsaPayease = RsaPayease.getInstance();
		String clearText = minnn;
		
		boolean verStr = rsaPayease.PublicKeyVerify(2, clearText, qianmingiii);
		System.out.println("公钥验签："
				+verStr);		
		return verStr;
	}	
}
