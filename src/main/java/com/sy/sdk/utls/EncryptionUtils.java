/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hexadecimal.
 */
package com.sy.sdk.utls;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncryptionUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5摘要（UTF-8编码）
	 * @param str 原文
	 * @return 32位十六进制摘要
	 * @throws NoSuchAlgorithmException 没有MD5算法时
	 */
	public static String getMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// Each byte becomes two characters, high nibble first. Masking with 0x0f undoes sign
			// extension, so byte -1 (0xff) gives "ff", and the 16-byte digest gives 32 characters.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
