/*
 * 替身 (stand-in): org.wlf.filedownloader (FileDownloader) is not served. A small working
 * replacement with only what DownloadUtl and UpdatingPresenter call: it really downloads, through
 * okhttp (a sync call on a background thread, streamed to a file in the configured folder, with
 * retries), and reports progress, completion and failure to the registered listeners on the main
 * thread.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载器:init配置后，start(url)下载到下载目录，状态回调给已注册的监听
 */
public final class FileDownloader {

	/** 两次下载中回调的最小间隔(毫秒) */
	private static final long PROGRESS_INTERVAL = 200;

	private static String downloadDir;
	private static int retryDownloadTimes;
	private static ExecutorService executor;
	private static OkHttpClient client;

	/** 下载记录:地址 → 文件信息(delete时移除) */
	private static final Map<String, DownloadFileInfo> records = new ConcurrentHashMap<String, DownloadFileInfo>();
	/** 正在下载的任务 */
	private static final Map<DownloadFileInfo, Boolean> running = new ConcurrentHashMap<DownloadFileInfo, Boolean>();
	private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<OnFileDownloadStatusListener>();

	private FileDownloader() {
	}

	/**
	 * 初始化
	 * @param dir 下载目录
	 * @param retryTimes 网络出错时的重试次数
	 * @param taskSize 同时下载的任务数
	 */
	public static synchronized void init(String dir, int retryTimes, int taskSize) {
		downloadDir = dir;
		retryDownloadTimes = Math.max(0, retryTimes);
		if (executor == null) {
			executor = Executors.newFixedThreadPool(Math.max(1, taskSize), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FileDownloader");
					t.setDaemon(true);
					return t;
				}
			});
		}
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
		}
	}

	/**
	 * 注册下载状态监听(收到所有下载的状态)
	 */
	public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 注销下载状态监听
	 */
	public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 开始下载;同一地址正在下载时不重复开始
	 * @param url 下载地址
	 */
	public static void start(final String url) {
		if (executor == null) {
			throw new IllegalStateException("FileDownloader未初始化，请先调用init");
		}
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			notifyFailed(url, null, new FileDownloadStatusFailReason(url,
					FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null));
			return;
		}
		final DownloadFileInfo info;
		synchronized (records) {
			DownloadFileInfo old = records.get(url);
			if (old != null && running.containsKey(old)) {
				return;
			}
			info = new DownloadFileInfo(url, downloadDir, fileNameOf(httpUrl));
			records.put(url, info);
			running.put(info, Boolean.TRUE);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				runTask(info);
			}
		});
	}

	/**
	 * 删除下载记录;下载中的任务会停止
	 * @param url 下载地址
	 * @param deleteDownloadedFile 是否同时删除已下载(含未下完)的文件
	 * @param listener 结果监听，可为null
	 */
	public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
		DownloadFileInfo info = url == null ? null : records.remove(url);
		if (info == null) {
			if (listener != null) {
				listener.onDeleteDownloadFileFailed(null, "没有该下载记录: " + url);
			}
			return;
		}
		info.canceled = true;
		if (deleteDownloadedFile) {
			File file = new File(info.getFilePath());
			if (file.exists() && !file.delete()) {
				if (listener != null) {
					listener.onDeleteDownloadFileFailed(info, "文件删除失败: " + file.getAbsolutePath());
				}
				return;
			}
		}
		if (listener != null) {
			listener.onDeleteDownloadFileSuccess(info);
		}
	}

	/**
	 * 取地址最后一段作文件名
	 */
	private static String fileNameOf(HttpUrl httpUrl) {
		List<String> segments = httpUrl.pathSegments();
		for (int i = segments.size() - 1; i >= 0; i--) {
			String name = segments.get(i).replace('/', '_').replace('\\', '_');
			if (name.length() > 0) {
				return name;
			}
		}
		return "download_" + Integer.toHexString(httpUrl.toString().hashCode());
	}

	/**
	 * 下载线程:网络出错时重试retryDownloadTimes次
	 */
	private static void runTask(DownloadFileInfo info) {
		FileDownloadStatusFailReason reason = null;
		try {
			for (int attempt = 0; attempt <= retryDownloadTimes; attempt++) {
				if (info.canceled) {
					return;
				}
				try {
					download(info);
					if (info.canceled) {
						return;
					}
					running.remove(info);
					notifyCompleted(info);
					return;
				} catch (DownloadException e) {
					// 状态码或存储空间的问题，重试无用
					reason = new FileDownloadStatusFailReason(info.getUrl(), e.type, e);
					break;
				} catch (IOException e) {
					reason = new FileDownloadStatusFailReason(info.getUrl(), HttpFailReason.typeOf(e), e);
				} catch (SecurityException e) {
					// 没有网络权限
					reason = new FileDownloadStatusFailReason(info.getUrl(), HttpFailReason.TYPE_NETWORK_DENIED, e);
					break;
				}
			}
		} finally {
			running.remove(info);
		}
		if (!info.canceled && reason != null) {
			notifyFailed(info.getUrl(), info, reason);
		}
	}

	/**
	 * 同步请求并把内容写入文件，期间按间隔回调进度
	 */
	private static void download(DownloadFileInfo info) throws IOException {
		Request request = new Request.Builder().url(info.getUrl()).build();
		Response response = client.newCall(request).execute();
		ResponseBody body = response.body();
		try {
			if (!response.isSuccessful()) {
				throw new DownloadException(HttpFailReason.TYPE_BAD_HTTP_RESPONSE_CODE,
						"HTTP " + response.code() + ": " + info.getUrl());
			}
			File dir = new File(info.getFileDir());
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("无法创建下载目录: " + dir.getAbsolutePath());
			}
			long total = body.contentLength();
			info.setFileSize(total);
			info.setDownloadedSize(0);
			File file = new File(info.getFilePath());
			InputStream is = body.byteStream();
			OutputStream os = null;
			try {
				os = new FileOutputStream(file, false);
				byte[] buffer = new byte[8192];
				long downloaded = 0;
				long startTime = System.currentTimeMillis();
				long lastNotify = 0;
				int len;
				while ((len = is.read(buffer)) != -1) {
					if (info.canceled) {
						break;
					}
					try {
						os.write(buffer, 0, len);
					} catch (IOException e) {
						throw isStorageFull(e) ? new DownloadException(
								FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, e.getMessage()) : e;
					}
					downloaded += len;
					info.setDownloadedSize(downloaded);
					long now = System.currentTimeMillis();
					if (now - lastNotify >= PROGRESS_INTERVAL || downloaded == total) {
						lastNotify = now;
						long elapsed = Math.max(1, now - startTime);
						// KB/s
						float speed = downloaded / 1024f / (elapsed / 1000f);
						long remaining = (total > 0 && speed > 0)
								? (long) ((total - downloaded) / 1024f / speed) : -1;
						notifyDownloading(info, speed, remaining);
					}
				}
				os.flush();
			} finally {
				if (os != null) {
					os.close();
				}
			}
			if (info.canceled) {
				return;
			}
			if (total < 0) {
				info.setFileSize(info.getDownloadedSizeLong());
			}
		} finally {
			body.close();
		}
	}

	private static boolean isStorageFull(IOException e) {
		String msg = e.getMessage();
		return msg != null && (msg.contains("ENOSPC") || msg.contains("No space left"));
	}

	private static void postToMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static void notifyDownloading(final DownloadFileInfo info, final float speed, final long remaining) {
		postToMain(new Runnable() {
			@Override
			public void run() {
				for (OnFileDownloadStatusListener l : listeners) {
					l.onFileDownloading(info, speed, remaining);
				}
			}
		});
	}

	private static void notifyCompleted(final DownloadFileInfo info) {
		postToMain(new Runnable() {
			@Override
			public void run() {
				for (OnFileDownloadStatusListener l : listeners) {
					l.onFileDownCompleted(info);
				}
			}
		});
	}

	private static void notifyFailed(final String url, final DownloadFileInfo info,
			final FileDownloadStatusFailReason reason) {
		postToMain(new Runnable() {
			@Override
			public void run() {
				for (OnFileDownloadStatusListener l : listeners) {
					l.onFileDownFailed(url, info, reason);
				}
			}
		});
	}

	/**
	 * 不值得重试的下载错误，带失败类型
	 */
	private static class DownloadException extends IOException {
		private static final long serialVersionUID = 1L;
		final String type;

		DownloadException(String type, String message) {
			super(message);
			this.type = type;
		}
	}
}
