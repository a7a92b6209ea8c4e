/*
 * 替身 (stand-in): org.wlf.filedownloader (FileDownloader) is not served. The download status
 * listener of the small replacement: downloading, completed, failed (called on the main thread).
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.file_download.base.HttpFailReason;

/**
 * 下载状态监听;回调都在主线程
 */
public interface OnFileDownloadStatusListener {

	/**
	 * 下载完成
	 * @param downloadFileInfo 下载文件信息
	 */
	void onFileDownCompleted(DownloadFileInfo downloadFileInfo);

	/**
	 * 下载中
	 * @param downloadFileInfo 下载文件信息
	 * @param downloadSpeed 下载速度(KB/s)
	 * @param remainingTime 剩余时间(秒)，未知时为-1
	 */
	void onFileDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

	/**
	 * 下载失败
	 * @param url 下载地址
	 * @param downloadFileInfo 下载文件信息，地址不合法时为null
	 * @param failReason 失败原因
	 */
	void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

	/**
	 * 下载失败原因;类型为本类或HttpFailReason的TYPE_常量
	 */
	class FileDownloadStatusFailReason extends HttpFailReason {

		/** 下载地址不合法 */
		public static final String TYPE_URL_ILLEGAL = FileDownloadStatusFailReason.class.getName() + "_TYPE_URL_ILLEGAL";
		/** 本地存储空间不足 */
		public static final String TYPE_STORAGE_SPACE_IS_FULL = FileDownloadStatusFailReason.class.getName() + "_TYPE_STORAGE_SPACE_IS_FULL";

		private final String url;

		public FileDownloadStatusFailReason(String url, String type, Throwable originalCause) {
			super(type, originalCause);
			this.url = url;
		}

		/**
		 * 下载地址
		 */
		public String getUrl() {
			return url;
		}
	}
}
