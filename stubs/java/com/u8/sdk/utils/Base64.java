/*
 * 替身 (stand-in): the U8 SDK framework (the host that loads the plug-in com.u8.sdk.CyreLia) is not
 * served. Its Base64 helper, handing on to android.util.Base64 (standard alphabet, no line breaks).
 */
package com.u8.sdk.utils;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * 编码为Base64字符串(不换行)
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
