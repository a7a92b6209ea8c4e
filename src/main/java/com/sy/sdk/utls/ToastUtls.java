/*
 * Singleton that shows short toasts from any thread, and turns API status codes into messages
 * through ErrorMessage.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sy.sdk.model.ErrorMessage;

/**
 * 吐司工具类（单例）;任意线程调用，均在主线程显示
 */
public class ToastUtls {

	private static ToastUtls instance;

	public static synchronized ToastUtls getInstance() {
		if (instance == null) {
			instance = new ToastUtls();
		}
		return instance;
	}

	/**
	 * 显示吐司
	 * @param context 上下文
	 * @param text 提示内容
	 */
	public void showToast(final Context context, final String text) {
		// On the main thread the toast shows at once. From any other thread it is posted to the
		// main looper, so it appears later and the context must still be usable at that point.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 按接口返回的状态码显示错误信息
	 * @param context 上下文
	 * @param status 接口返回的status
	 */
	public void showErrorMessage(Context context, int status) {
		// ErrorMessage converts the status into text using this context before the toast is shown.
		showToast(context, ErrorMessage.getInstance().getErrorMessage(context, status));
	}
}
