/*
 * 替身 (stand-in): org.wlf.filedownloader (FileDownloader) is not served. A small replacement of
 * the library's HTTP failure reason: a fail type (String constants) plus the original cause.
 */
package org.wlf.filedownloader.file_download.base;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求失败原因:失败类型和原始异常
 */
public class HttpFailReason {

	/** 无法访问网络(没有网络权限、连不上主机) */
	public static final String TYPE_NETWORK_DENIED = HttpFailReason.class.getName() + "_TYPE_NETWORK_DENIED";
	/** 连接或读取超时 */
	public static final String TYPE_NETWORK_TIMEOUT = HttpFailReason.class.getName() + "_TYPE_NETWORK_TIMEOUT";
	/** 服务器返回的状态码不是2xx */
	public static final String TYPE_BAD_HTTP_RESPONSE_CODE = HttpFailReason.class.getName() + "_TYPE_BAD_HTTP_RESPONSE_CODE";
	/** 其他原因 */
	public static final String TYPE_UNKNOWN = HttpFailReason.class.getName() + "_TYPE_UNKNOWN";

	private final String type;
	private final Throwable originalCause;

	public HttpFailReason(String type, Throwable originalCause) {
		this.type = type;
		this.originalCause = originalCause;
	}

	/**
	 * 失败类型(本类及子类的TYPE_常量)
	 */
	public String getType() {
		return type;
	}

	/**
	 * 原始异常，可能为null
	 */
	public Throwable getOriginalCause() {
		return originalCause;
	}

	/**
	 * 按网络异常判断失败类型
	 * @param cause 异常
	 * @return TYPE_NETWORK_TIMEOUT、TYPE_NETWORK_DENIED 或 TYPE_UNKNOWN
	 */
	public static String typeOf(Throwable cause) {
		if (cause instanceof SocketTimeoutException) {
			return TYPE_NETWORK_TIMEOUT;
		}
		if (cause instanceof SecurityException || cause instanceof UnknownHostException
				|| cause instanceof ConnectException || cause instanceof NoRouteToHostException) {
			return TYPE_NETWORK_DENIED;
		}
		return TYPE_UNKNOWN;
	}

	@Override
	public String toString() {
		return type + (originalCause == null ? "" : ": " + originalCause);
	}
}
