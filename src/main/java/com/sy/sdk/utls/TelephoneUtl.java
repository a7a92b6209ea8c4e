/*
 * Reads the device brand, model and OS version from Build, and produces a device identifier that
 * prefers the telephony device ID and falls back to ANDROID_ID.
 */
package com.sy.sdk.utls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息工具类
 */
public class TelephoneUtl {

	/**
	 * 手机厂商
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * 手机型号
	 */
	public static String getSystemModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本号
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备号:有READ_PHONE_STATE权限时取设备ID(IMEI);取不到时用ANDROID_ID
	 * @param context 上下文
	 * @return 设备号，都取不到时为空串
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		String deviceId = null;
		// Without READ_PHONE_STATE the telephony path is skipped entirely, and ANDROID_ID is used.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					deviceId = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				// 10.0及以上普通应用不能读取设备ID
				deviceId = null;
			}
		}
		// An empty device ID, not only a null one, falls through to ANDROID_ID.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null, so callers can compare or concatenate the result directly.
		return deviceId == null ? "" : deviceId;
	}
}
