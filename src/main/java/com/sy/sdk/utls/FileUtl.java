/*
 * File helpers: creating a file together with its folders, saving a view snapshot as PNG on
 * external storage, reading and writing a one-line account record in app-private storage, and
 * copying a stream to a path. The account read and write share one lock, so within this process a
 * read cannot overlap a write. saveAccount calls createFile to make the folder and file first. The
 * snapshot and account methods log failures and report them by toast or empty string, while
 * createFile and inputstreamToFile throw IOException.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sy.sdk.model.BTSDKConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件工具类：建文件、截图保存、账号文件读写、流写入文件
 */
public class FileUtl {

	/** 账号文件名;内容为 用户名;密码;用户ID;手机号 */
	private static final String ACCOUNT_FILE = "account";
	/**
	 * Static, so one lock serialises getAccount and saveAccount for every caller in the process.
	 */
	private static final Object ACCOUNT_LOCK = new Object();

	/**
	 * 在目录下创建文件(目录不存在时一并创建)
	 * @param dir 目录
	 * @param name 文件名
	 * @return 文件
	 * @throws IOException 创建失败
	 */
	public static File createFile(String dir, String name) throws IOException {
		File folder = new File(dir);
		// exists() is checked first so that an existing folder is not treated as a mkdirs failure.
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("无法创建目录: " + dir);
		}
		File file = new File(folder, name);
		// An existing file is returned as it is, without being truncated.
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("无法创建文件: " + file.getAbsolutePath());
		}
		return file;
	}

	/**
	 * 截取控件画面，以PNG保存到 存储卡/CYRELIA/img_account.png 并提示结果
	 * @param context 上下文
	 * @param view 要截取的控件
	 */
	public static void cutScreen(Context context, View view) {
		// A view that has not been laid out has zero size, and createBitmap rejects zero or
		// negative dimensions.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			// 控件还未布局，没有可截取的画面
			ToastUtls.getInstance().showToast(context, "截图保存失败");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw renders the view's own content into the bitmap at the view's size, independent of
		// where it sits on screen.
		view.draw(canvas);
		File dir = new File(Environment.getExternalStorageDirectory(), BTSDKConstants.BTW_FOLDER_PATH);
		File file = new File(dir, BTSDKConstants.CUTSCREENIMGNAME);
		OutputStream os = null;
		try {
			// Directory creation sits inside the try so that its failure produces the same failure
			// toast as a write error.
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("无法创建目录: " + dir.getAbsolutePath());
			}
			os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			// 通知相册扫描
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			ToastUtls.getInstance().showToast(context, "截图已保存至: " + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtls.getInstance().showToast(context, "截图保存失败");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The bitmap is recycled on every path, after the stream is closed, since it is no
			// longer used once compressed or after a failure.
			bitmap.recycle();
		}
	}

	/**
	 * 账号文件:应用files目录/CYRELIA/account
	 */
	private static File accountFile(Context context) {
		// Uses the same BTW_FOLDER_PATH folder under getFilesDir() that DownloadUtl uses for
		// downloads.
		return new File(new File(context.getFilesDir(), BTSDKConstants.BTW_FOLDER_PATH), ACCOUNT_FILE);
	}

	/**
	 * 读取保存的账号
	 * @param context 上下文
	 * @return "用户名;密码;用户ID;手机号";没有保存时为空串
	 */
	public static String getAccount(Context context) {
		synchronized (ACCOUNT_LOCK) {
			File file = accountFile(context);
			if (!file.exists()) {
				return "";
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				// Only the first line is read; saveAccount writes no newline, so a record whose
				// fields contain no newline fits entirely on it.
				String line = reader.readLine();
				// An empty file makes readLine return null, which is reported as an empty string,
				// just like a missing file.
				return line == null ? "" : line;
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 保存账号，写成 "用户名;密码;用户ID;手机号"(CyreLia.login按此顺序读取)
	 * @param context 上下文
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param phone 手机号
	 * @param uid 用户ID
	 */
	public static void saveAccount(Context context, String userName, String pwd, String phone, String uid) {
		// Fields are written as name, pwd, uid, phone, even though the parameters list phone
		// before uid; null becomes empty. For example, ("a", "p", null, "9") for userName, pwd,
		// phone, uid gives "a;p;9;".
		String content = nonNull(userName) + ";" + nonNull(pwd) + ";" + nonNull(uid) + ";" + nonNull(phone);
		synchronized (ACCOUNT_LOCK) {
			File file = accountFile(context);
			OutputStream os = null;
			try {
				// Creates the folder and file if they are missing; false on the next line
				// truncates the file so the new record replaces the old one.
				createFile(file.getParent(), file.getName());
				os = new FileOutputStream(file, false);
				os.write(content.getBytes("UTF-8"));
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Keeps a null field from appearing as the text null in the joined record.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 把输入流写入文件(覆盖)，写完关闭两端
	 * @param is 输入流
	 * @param path 文件路径
	 * @throws IOException 读写失败
	 */
	public static void inputstreamToFile(InputStream is, String path) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1, writing only len bytes each time
			// because a read can fill the buffer partly.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} finally {
			// The input stream is closed even when opening the output file failed.
			is.close();
			if (os != null) {
				os.close();
			}
		}
	}
}
