/*
 * Helpers for the running package. A singleton reads the app's version name through whichever
 * context was passed to it most recently. A static method hands an APK file to the system
 * installer, using a FileProvider content Uri on Android 7.0 and later and a file Uri on older
 * versions.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用包工具类：版本名、安装apk
 */
public class ApkUtl {

	private static ApkUtl instance;
	private Context context;

	public static synchronized ApkUtl getInstance(Context context) {
		if (instance == null) {
			instance = new ApkUtl();
		}
		// Each getInstance call replaces the stored context, so the shared instance always uses
		// the most recent one.
		instance.context = context;
		return instance;
	}

	/**
	 * 当前应用的版本名
	 */
	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string is returned when the package info cannot be found.
			return "";
		}
	}

	/**
	 * 安装apk;7.0及以上经FileProvider(授权 包名.fileprovider)给出Uri，以下直接用file://
	 * @param path apk路径;只有文件名时在下载目录(DownloadUtl.getDownloadDir())下找
	 * @param context 上下文
	 */
	public static void installApp(String path, Context context) {
		File file = new File(path);
		// A relative path, such as a bare file name, is resolved inside DownloadUtl's download
		// directory.
		if (!file.isAbsolute()) {
			file = new File(DownloadUtl.getDownloadDir(), path);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// This needs a FileProvider declared with the authority package name + ".fileprovider"
			// whose paths cover the file; otherwise getUriForFile throws IllegalArgumentException.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			// This grants the installer read access to that single content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// 下载目录在应用私有目录下，安装器需要能读到文件
			file.setReadable(true, false);
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
