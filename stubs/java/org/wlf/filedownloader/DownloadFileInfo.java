/*
 * 替身 (stand-in): org.wlf.filedownloader (FileDownloader) is not served. The download record of
 * the small replacement: url, saved file name and path, sizes.
 */
package org.wlf.filedownloader;

import java.io.File;

/**
 * 下载文件信息
 */
public class DownloadFileInfo {

	private final String url;
	private final String fileName;
	private final String fileDir;
	private volatile long fileSize = -1;
	private volatile long downloadedSize;
	/** 下载中被删除时置true，下载线程见到后停止 */
	volatile boolean canceled;

	DownloadFileInfo(String url, String fileDir, String fileName) {
		this.url = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
	}

	/**
	 * 下载地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 保存的文件名
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 保存的目录
	 */
	public String getFileDir() {
		return fileDir;
	}

	/**
	 * 保存的完整路径
	 */
	public String getFilePath() {
		return new File(fileDir, fileName).getAbsolutePath();
	}

	/**
	 * 文件总大小(字节)，未知时为-1
	 */
	public long getFileSizeLong() {
		return fileSize;
	}

	/**
	 * 已下载大小(字节)
	 */
	public long getDownloadedSizeLong() {
		return downloadedSize;
	}

	void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}
}
