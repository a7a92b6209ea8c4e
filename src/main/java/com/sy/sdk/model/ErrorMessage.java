/*
 * Lazily created singleton that maps server status codes to prompt text. The texts sit in a
 * SparseArray filled once in the constructor, and getErrorMessage looks a code up there, using a
 * generic text for codes it lacks.
 */
package com.sy.sdk.model;

import android.content.Context;
import android.util.SparseArray;

/**
 * 错误信息：把服务器应答的状态码（status）翻译成提示文字。
 */
public class ErrorMessage {
	private static ErrorMessage instance;
	private SparseArray<String> messages = new SparseArray<String>();

	private ErrorMessage() {
		messages.put(0, "请求参数有误");
		messages.put(2, "用户名已存在");
		messages.put(3, "用户不存在");
		messages.put(4, "密码错误");
		messages.put(5, "验证码错误");
		messages.put(6, "该手机号已被使用");
		messages.put(7, "该手机号未绑定");
		messages.put(8, "您已领取过该礼包");
		messages.put(9, "礼包已领完");
		messages.put(10, "订单不存在");
		messages.put(11, "验证已失效,请重新获取验证码");
		messages.put(12, "实名认证信息有误");
		messages.put(13, "请求的内容不存在");
		messages.put(14, "平台币不足");
	}

	public static synchronized ErrorMessage getInstance() {
		if (instance == null) {
			instance = new ErrorMessage();
		}
		return instance;
	}

	/**
	 * @param context 上下文
	 * @param status  服务器应答的状态码
	 * @return 状态码对应的提示文字；未知状态码返回带状态码的通用提示
	 */
	public String getErrorMessage(Context context, int status) {
		// Any code not put in the constructor, such as 1 or 15, falls to the generic text, e.g.
		// 请求失败(错误码:15).
		String message = messages.get(status);
		if (message == null) {
			message = "请求失败(错误码:" + status + ")";
		}
		return message;
	}
}
