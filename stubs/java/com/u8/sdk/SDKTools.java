/*
 * 替身 (stand-in): the U8 SDK framework (the host that loads the plug-in com.u8.sdk.CyreLia) is not
 * served. The host's helper the plug-in calls.
 */
package com.u8.sdk;

/**
 * 宿主工具方法
 */
public class SDKTools {

	/**
	 * 字符串为null或空串
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
