/*
 * Wraps the FileDownloader library: one init call fixes the download folder and the retry and
 * concurrency limits, and start and delete are then passed through by URL. initFileDownloader must
 * run first, because downloadDir stays null until it does. Each startDownFile call adds its own
 * filtering listener to the global status listener list. This lets several downloads run at once
 * while each caller hears only events for its own URL.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.text.TextUtils;

import com.sy.sdk.model.BTSDKConstants;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;

/**
 * 下载工具类：配置FileDownloader，开始下载、删除下载
 */
public class DownloadUtl {

	/**
	 * The class holds no instance fields; only deleteDownloadFile needs an instance.
	 */
	private static DownloadUtl instance;
	private static String downloadDir;

	public static synchronized DownloadUtl getInstance() {
		if (instance == null) {
			instance = new DownloadUtl();
		}
		return instance;
	}

	/**
	 * 初始化下载器;文件下载到 应用files目录/CYRELIA/Download/
	 * @param context 上下文
	 * @param maxRetry 失败重试次数
	 * @param maxTasks 同时下载的任务数
	 */
	public static void initFileDownloader(Context context, int maxRetry, int maxTasks) {
		File folder = new File(context.getFilesDir(), BTSDKConstants.BTW_FOLDER_PATH);
		File dir = new File(folder, "Download");
		dir.mkdirs();
		// 7.0以下安装器按file://读取，目录要允许其他应用进入
		folder.setExecutable(true, false);
		// Both the parent folder and the Download folder get execute (directory traversal)
		// permission for all users, because ownerOnly is false, not just for the owner.
		dir.setExecutable(true, false);
		downloadDir = dir.getAbsolutePath();
		FileDownloader.init(downloadDir, maxRetry, maxTasks);
	}

	/**
	 * 下载目录
	 */
	public static String getDownloadDir() {
		return downloadDir;
	}

	/**
	 * 开始下载;listener只收到这个地址的状态，完成或失败后自动注销
	 * @param url 下载地址
	 * @param listener 下载状态监听
	 */
	public static void startDownFile(final String url, final OnFileDownloadStatusListener listener) {
		// A fresh anonymous listener is registered on each call. It matches events by exact string
		// equality against the URL given here.
		FileDownloader.registerDownloadStatusListener(new OnFileDownloadStatusListener() {
			@Override
			public void onFileDownCompleted(DownloadFileInfo fileInfo) {
				if (TextUtils.equals(url, fileInfo.getUrl())) {
					// The listener unregisters itself before forwarding a completion. Progress
					// events leave it registered, so it stays in the list until this URL completes
					// or fails.
					FileDownloader.unregisterDownloadStatusListener(this);
					listener.onFileDownCompleted(fileInfo);
				}
			}

			@Override
			public void onFileDownloading(DownloadFileInfo fileInfo, float downloadSpeed, long remainingTime) {
				if (TextUtils.equals(url, fileInfo.getUrl())) {
					listener.onFileDownloading(fileInfo, downloadSpeed, remainingTime);
				}
			}

			@Override
			public void onFileDownFailed(String fileUrl, DownloadFileInfo fileInfo,
					FileDownloadStatusFailReason failReason) {
				// Failures are matched on the fileUrl argument, not on fileInfo.getUrl() as the
				// other two callbacks do.
				if (TextUtils.equals(url, fileUrl)) {
					FileDownloader.unregisterDownloadStatusListener(this);
					listener.onFileDownFailed(fileUrl, fileInfo, failReason);
				}
			}
		});
		// The listener is registered before start, so an early status event for this URL is not
		// missed.
		FileDownloader.start(url);
	}

	/**
	 * 删除下载记录和已下载(含未下完)的文件
	 * @param url 下载地址
	 * @param listener 删除结果监听，可为null
	 */
	public void deleteDownloadFile(String url, OnDeleteDownloadFileListener listener) {
		// Passing true deletes the downloaded or partial file along with the download record.
		FileDownloader.delete(url, true, listener);
	}
}
