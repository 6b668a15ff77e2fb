package com.fenrovik.lib.helper;

/**
 * XXTEA block cipher over byte arrays. The plain text's length is stored in the last word before
 * encrypting, and checked again after decrypting; the key is cut or zero-padded to 16 bytes.
 */
public class XXTea {

	/**
	 * Added once per round; the int sum is meant to wrap around.
	 */
	private static final int DELTA = 0x9E3779B9;

	public static byte[] encrypt(byte[] data, byte[] key) {
		if (data.length == 0) {
			return data;
		}
		// Only the data gets a length word; fixKey has already made the key exactly 4 words.
		return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
	}

	/**
	 * @return the plain bytes, or null when the data were not encrypted with this key
	 */
	public static byte[] decrypt(byte[] data, byte[] key) {
		if (data.length == 0) {
			return data;
		}
		return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		// (p & 3) ^ e stays in 0..3, so the key must hold exactly 4 ints.
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	private static int[] encrypt(int[] v, int[] k) {
		int n = v.length - 1;
		// A single word is returned as is; encrypt(byte[]) always passes at least two because of
		// the length word.
		if (n < 1) {
			return v;
		}
		int z = v[n], y, sum = 0, e, p;
		// Rounds are 6 + 52 / words; for example, 3 words give 6 + 17 = 23.
		int q = 6 + 52 / (n + 1);
		while (q-- > 0) {
			sum += DELTA;
			e = (sum >>> 2) & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += mx(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n] += mx(sum, y, z, p, e, k);
		}
		return v;
	}

	private static int[] decrypt(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		int z, y = v[0], e, p;
		int q = 6 + 52 / (n + 1);
		// Starts at the sum encryption ended with; q subtractions wrap it back to 0, so exactly q
		// rounds run.
		int sum = q * DELTA;
		while (sum != 0) {
			e = (sum >>> 2) & 3;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			z = v[n];
			y = v[0] -= mx(sum, y, z, p, e, k);
			sum -= DELTA;
		}
		return v;
	}

	private static byte[] fixKey(byte[] key) {
		byte[] k = new byte[16];
		System.arraycopy(key, 0, k, 0, Math.min(key.length, 16));
		return k;
	}

	private static int[] toInts(byte[] data, boolean withLength) {
		int n = (data.length + 3) >>> 2;
		int[] result = new int[withLength ? n + 1 : n];
		if (withLength) {
			result[n] = data.length;
		}
		for (int i = 0; i < data.length; i++) {
			// Little-endian: byte i goes into word i / 4 at bit 8 * (i % 4), so bytes 01 02 become
			// 0x0201.
			result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
		}
		return result;
	}

	private static byte[] toBytes(int[] data, boolean withLength) {
		int n = data.length << 2;
		if (withLength) {
			int m = data[data.length - 1];
			// The stored length m must fit the words before it with at most 3 bytes of padding: 3
			// words (12 bytes) accept m from 5 to 8. Any other value means the wrong key or
			// damaged data.
			if (m < n - 7 || m > n - 4) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}
}
