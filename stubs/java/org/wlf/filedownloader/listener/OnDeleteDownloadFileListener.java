/*
 * 替身 (stand-in): org.wlf.filedownloader (FileDownloader) is not served. The listener of
 * FileDownloader.delete in the small replacement (called on the calling thread).
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * 删除下载的监听
 */
public interface OnDeleteDownloadFileListener {

	/**
	 * 删除成功
	 * @param downloadFileDeleted 被删除的下载文件信息
	 */
	void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

	/**
	 * 删除失败
	 * @param downloadFileInfo 下载文件信息，没有该下载时为null
	 * @param reason 原因
	 */
	void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, String reason);
}
