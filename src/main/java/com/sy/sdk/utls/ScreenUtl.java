/*
 * Lazy singleton that reports screen height in pixels, using the Context passed to the most recent
 * getInstance call.
 */
package com.sy.sdk.utls;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtl {

	private static ScreenUtl instance;
	private Context context;

	public static synchronized ScreenUtl getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenUtl();
		}
		// Each call replaces the stored Context, so the latest caller's resources are used.
		instance.context = context;
		return instance;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
