/*
 * Static helpers used across the SDK. They check the format of mainland mobile numbers and ID card
 * numbers, and check role data for missing fields, showing a toast for the first empty one. They
 * also format dates, parse JSON leniently into ResultItem, and kill other apps' background
 * processes. The rest request runtime permissions and copy text to the clipboard. Each method
 * stands alone, and the only shared state is the constant tag and the compiled patterns.
 */
package com.sy.sdk.utls;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类：校验、json解析、日期格式化、权限申请、内存清理、剪切板
 */
public class BeanUtl {

	private static final String TAG = "CYRELIA";

	/** 大陆手机号:11位，1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 18位身份证:地区码+出生日期+顺序码+校验位 */
	private static final Pattern IDCARD_18 = Pattern.compile(
			"^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
	/** 15位身份证:地区码+出生日期(两位年)+顺序码 */
	private static final Pattern IDCARD_15 = Pattern.compile(
			"^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");

	/**
	 * 校验身份证号码(15位或18位)
	 * @param idCard 身份证号
	 * @return 格式正确返回true
	 */
	public static boolean checkIsIDcard(String idCard) {
		// Null and empty strings both fail before any pattern runs.
		if (TextUtils.isEmpty(idCard)) {
			return false;
		}
		// An 18-character number needs six region digits starting with 1-9, a year beginning 18,
		// 19 or 20, a month 01-12, a day 01-31, three digits, and a last character that is a digit
		// or X. The 15-digit form uses a two-digit year and has no final check character.
		return IDCARD_18.matcher(idCard).matches() || IDCARD_15.matcher(idCard).matches();
	}

	/**
	 * 校验大陆手机号码
	 * @param mobile 手机号
	 * @return 格式正确返回true
	 */
	public static boolean checkIsMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		// A match needs exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
		// Spaces or a leading +86 make it fail.
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 检查角色数据是否有空字段;有空字段时提示该字段
	 * @param context 上下文
	 * @param roleInfo 角色数据
	 * @return 有空数据返回true
	 */
	public static boolean checkObjIsEmpty(Context context, RoleInfo roleInfo) {
		// Fields are checked in a fixed order and only the first empty one is reported. For
		// example, a role with both an empty server name and an empty role ID shows only the
		// server name message.
		String emptyField = null;
		if (roleInfo == null) {
			emptyField = "角色数据";
		} else if (TextUtils.isEmpty(roleInfo.getUserNAME())) {
			emptyField = "用户名(userNAME)";
		} else if (TextUtils.isEmpty(roleInfo.getServerNAME())) {
			emptyField = "区服名称(serverNAME)";
		} else if (TextUtils.isEmpty(roleInfo.getRoleID())) {
			emptyField = "角色ID(roleID)";
		} else if (TextUtils.isEmpty(roleInfo.getRoleNAME())) {
			emptyField = "角色名称(roleNAME)";
		}
		if (emptyField != null) {
			ToastUtls.getInstance().showToast(context, emptyField + "不能为空");
			return true;
		}
		return false;
	}

	/**
	 * 时间格式化到分钟
	 * @param millis 毫秒时间戳
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String formatDateMin(long millis) {
		// A new formatter is built on each call, so callers on different threads never share one
		// SimpleDateFormat. The device's default time zone applies, so millis 0 on a UTC+8 device
		// gives 1970-01-01 08:00.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date(millis));
	}

	/**
	 * 把接口返回的json字符串解析为ResultItem;不是json对象时得到空的ResultItem
	 * @param json 接口返回内容
	 * @return ResultItem
	 */
	public static ResultItem getResultItemByJson(String json) {
		JSONObject object;
		try {
			// Text that is not a JSON object, such as a JSON array or plain text, is logged and
			// replaced by an empty object, so callers still get a ResultItem.
			object = new JSONObject(json);
		} catch (JSONException e) {
			Log.e(TAG, "返回内容不是json: " + json);
			object = new JSONObject();
		}
		return new ResultItem(object);
	}

	/**
	 * 清理内存:结束其他应用的后台进程
	 * @param context 上下文
	 */
	public static void onClearMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission. On newer
		// Android versions this list holds only the caller's own processes, so there may be
		// nothing to end.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		String self = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// 只结束不可见的(后台、服务、空)进程
			if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
					&& info.pkgList != null) {
				// Higher importance values mean less visible processes. Every package in a
				// selected process is ended separately, except this app's own package.
				for (String pkg : info.pkgList) {
					if (!self.equals(pkg)) {
						am.killBackgroundProcesses(pkg);
					}
				}
			}
		}
	}

	/**
	 * 申请权限:6.0及以上申请其中未授予的权限
	 * @param activity 当前Activity
	 * @param permissions 权限
	 * @param requestCode 请求码
	 */
	public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
		// Below Android 6.0 permissions are granted at install time, so nothing is requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// Only permissions not yet granted are requested, and no request is made when all are
		// granted. Results arrive in the Activity's onRequestPermissionsResult with requestCode.
		if (!denied.isEmpty()) {
			activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
		}
	}

	/**
	 * 复制文本到剪切板
	 * @param context 上下文
	 * @param text 文本
	 */
	public static void CopyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "text" becomes the clip description, and the new clip replaces whatever the
		// clipboard held before.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
