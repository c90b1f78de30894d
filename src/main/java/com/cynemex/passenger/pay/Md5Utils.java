/*
 * Computes MD5 digests and renders bytes as uppercase hexadecimal, two characters per byte.
 */
package com.cynemex.passenger.pay;

import java.security.MessageDigest;

public class Md5Utils {

	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	public static String toHex(byte[] bytes) {

		StringBuffer ret = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			ret.append(toHexByte(bytes[i]));
		}
		return ret.toString();
	}

	private static String toHexByte(byte b) {

		// Java bytes are signed, so negative values are shifted into 0 to 255 first. For example,
		// -1 becomes 255, which gives digits 15 and 15, or "FF".
		int n = b;
		if (n < 0) {
			n = 256 + n;
		}

		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public static byte[] md5(byte[] data) throws Exception {

		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.reset();
		digest.update(data);

		return (digest.digest());
	}

	public static String md5Hex(String str) throws Exception {

		// getBytes uses the platform default charset, and that charset decides which bytes get
		// hashed for non-ASCII text.
		byte[] digest = md5(str.getBytes());
		return toHex(digest);
	}

}
